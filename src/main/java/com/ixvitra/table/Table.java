/*
 * Renders an array of objects as a striped HTML table. A createTable overload derives one Champ
 * per field, taken either from Formulaire.getAllFields on a fresh instance of the array's element
 * type or from a BddObject's columns. getHTMLString then joins a header and a body. Each visible
 * champ becomes a column read through a public getter named get plus the capitalised field name,
 * and each Button adds one trailing column.
 */
package com.ixvitra.table;

import com.connection.database.BddObject;
import com.connection.database.Column;
import com.ixvitra.Formulaire;
import com.ixvitra.HTMLObject;
import com.ixvitra.component.Button;
import com.ixvitra.component.Champ;
import com.ixvitra.component.DropDown;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Table extends HTMLObject{
    /**
     * Row objects, read reflectively by getHTMLData, so each must expose the getters that the
     * champs and buttons name.
     */
    Object[] objects;
    Champ[] champs;
    /**
     * Button templates; each one adds a blank header cell and one cell per row.
     */
    List<Button> buttons = new ArrayList<>();

    // ======= Getters and Setters =========

    public List<Button> getButtons() {
        return buttons;
    }

    public Table setButtons(List<Button> buttons) {
        this.buttons = buttons;
        return this;
    }

    public Table addButton(Button button){
        getButtons().add(button);
        return this;
    }

    public Champ[] getChamps() {
        return champs;
    }

    public Object[] getObjects() {
        return objects;
    }

    public void setChamps(Champ[] champs) {
        this.champs = champs;
    }

    public void setObjects(Object[] objects) {
        this.objects = objects;
    }

    public Table(Object[] objects , Champ[] champs){
        this.objects = objects;
        this.champs = champs;
    }

    public Table(){}


    /**
     * The element type comes from the array's runtime class, so an empty array still works, but
     * that type needs a public no-argument constructor.
     */
    public Table createTable(Object[] objects) throws Exception{
        return createTable(
            objects ,
            Formulaire.getAllFields( objects.getClass().getComponentType().getConstructor().newInstance())
        );
    }

    /**
     * Column order follows getAllColumns, so the table shows fields in the order the entity
     * reports them.
     */
    public Table createTable(BddObject[] objects) throws Exception{
        Column[] columns = ((BddObject)objects.getClass().getComponentType().getConstructor().newInstance()).getAllColumns().toArray(new Column[0]);

        Field[] fields = new Field[columns.length];
        for(int i = 0 ; i < fields.length ; i++){
            fields[i] = columns[i].getField();
        }

        return createTable(objects , fields);
    }

    protected Table createTable(Object[] objects , Field[] fields) throws Exception{
        Champ[] champs = new Champ[fields.length];

        // An element type with no fields is rejected, even when buttons could fill the row.
        if(fields.length == 0) throw new Exception("No argument in obj");
        
        for(int i = 0 ; i < fields.length ; i++){
            champs[i] = new Champ();
            champs[i].setField(fields[i]);
            // Labels are field names with the first letter capitalised, so price gives Price.
            champs[i].setLabel(Champ.toUpperCasefisrtLetter( fields[i].getName() ));
        }

        setObjects(objects);
        setChamps(champs);

        return this;
    }

    public String getHTMLData() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
        Champ[] champs = getChamps();

        StringBuilder html = new StringBuilder("<tbody>\n");

        for(int i = 0 ; i < objects.length ; i++){
            html.append("<tr>\n");
            
            for(int j = 0 ; j < champs.length ; j++){
                // The header skips the same invisible champs, so the number of header cells
                // matches the number of cells in each row.
                if(champs[j].isVisible()){
                    Object obj = objects[i].getClass().getMethod("get" + Champ.toUpperCasefisrtLetter(champs[j].getField().getName())).invoke(objects[i]);
                    String value = "";
                    if(obj != null) value = obj.toString();
                    // A null value prints as an empty cell, and every value is HTML-escaped.
                    html.append("<td>" + DropDown.escapeHtml(value) + "</td>\n");
                }
            }

            for(Button button : buttons){
                // A fresh Button is built per row from the template's name, css and link. Its
                // value comes from the getter named get plus the template's value as written, so
                // Id calls getId, and null becomes an empty string.
                html.append("<td>" + new Button(button.getName(), Objects.toString(objects[i].getClass().getMethod("get" + button.getValue()).invoke(objects[i]), ""),button.getCss(),button.getLink()) + "</td>\n");
            }
            
            html.append("</tr>\n");
        }

        html.append("</tbody>");

        return html.toString();
    }

    public String getHTMLHeader(){
        StringBuilder html = new StringBuilder("<thead>\n<tr>\n");

        for(Champ champ : getChamps()){
            if(champ.isVisible()) html.append("<th scope=\"col\">" + champ.getLabel() + "</th>\n");
        }

        // One blank cell per button keeps the header aligned with the button cells each row adds.
        for(int i = 0 ; i < getButtons().size() ; i++){
            html.append("<th scope=\"col\"></th>\n");
        }

        html.append("</tr>\n</thead>\n");
        return html.toString();
    }

    @Override
    public String getHTMLString(){
        String html = "";

        try{
            html = "<table class=\"table table-striped\">\n";
            html += getHTMLHeader();
            html += getHTMLData();
            html += "</table>";

        } catch(Exception e){
            // Reflective failures from getHTMLData are rethrown unchecked, with the original
            // exception kept as the cause.
            throw new RuntimeException(e);
        }
        
        return html;
    }

}
