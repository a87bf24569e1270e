/*
 * Builds an HTML form model from a Java object by reflection and renders it by filling
 * placeholders in a text template. For each field, the static factories call the matching public
 * getter, turn the value into a string and wrap it in a Champ holding an Input whose HTML type
 * comes from the field's Java type. The plain-object factory attaches templates loaded through
 * Template. The BddObject factory instead adds CSS classes, hides the id field and turns fields
 * whose type is itself a BddObject into drop-downs filled from the database. Rendering goes from
 * getHTMLString to each Champ in listeChamp order.
 */
package com.ixvitra;

import com.connection.database.BddObject;
import com.connection.database.Column;
import com.ixvitra.component.Button;
import com.ixvitra.component.Champ;
import com.ixvitra.component.Input;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class Formulaire extends HTMLObject {
    String title = "";
    String action = "";
    String methode = ""; 
    String error = ""; 
    String redirect = ""; 
    String redirectError = ""; 
    Object obj;
    /**
     * Rendered in array order; setOrdre replaces it with a filtered, reordered array.
     */
    Champ[] listeChamp;
    List<Button> buttons = new ArrayList<>();

    public String getMethode() {
        return methode;
    }
    public void setMethode(String methode) {
        this.methode = methode;
    }
    public List<Button> getButtons() {
        return buttons;
    }
    public Object getObj() {
        return obj;
    }
    public void setObj(Object obj) {
        this.obj = obj;
    }
    public String getRedirectError() {
        return redirectError;
    }
    public void setRedirectError(String redirectError) {
        this.redirectError = redirectError;
    }
    public String getRedirect() {
        return redirect;
    }
    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getAction() {
        return action;
    }
    public void setError(String error) {
        // Null is normalised to "" so getError never returns null.
        this.error = (error == null) ? "" : error;
    }
    public String getError() {
        return error;
    }

    public Champ[] getListeChamp() {
        return listeChamp;
    }

    public void setListeChamp(Champ[] listeChamp) {
        this.listeChamp = listeChamp;
    }
    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void addButtons(Button[] buttons){
        for (Button button : buttons) {
            this.buttons.add(button);
        }
    }

    public void addButton(Button button){
        buttons.add(button);
    }

    /**
     * Used by the BddObject factory to set all fields in one step.
     */
    protected Formulaire(Champ[] liste){
        setListeChamp(liste);
    }

    public Formulaire() {
    }

    /**
     * Collects the declared fields of every class from the object's runtime class up to Object,
     * subclass first, including private and static ones; a field that hides a superclass field of
     * the same name appears once per class.
     */
    public static Field[] getAllFields( Object obj) {
        Class<?> c = obj.getClass();
        final List<Field> columns = new ArrayList<Field>();

        while (c != null) {
            for (Field field : c.getDeclaredFields()) {
                columns.add(field);
            }
            c = c.getSuperclass();
        }
        return columns.toArray(new Field[columns.size()]);
    }

    /**
     * Each field needs a public no-argument getter named get plus the capitalised field name, for
     * example field prix is read through getPrix; a missing getter throws NoSuchMethodException.
     * An object with no fields is rejected before any template is loaded.
     */
    public static Formulaire createFormulaire(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, SecurityException, IOException {
        Field[] fields = getAllFields(obj);
        Champ[] champs = new Champ[fields.length];

        if (fields.length==0){
            throw new IllegalArgumentException("No argument in obj");
        }
        Template template = new Template().createTemplate("resources/template/config.properties");

        for(int i=0;i<fields.length;i++){
            champs[i] = new Champ();
            champs[i].setField(fields[i]);

            String label = Champ.toUpperCasefisrtLetter(fields[i].getName());
            champs[i].setLabel(label);

            Object value = obj.getClass().getMethod("get"+label).invoke(obj);
            String defaultValue = createValueToString(value);

            // The type comes from the field's class name, so int maps to text while
            // java.lang.Integer maps to number; placeholder and CSS stay empty.
            Input input =new Input(fields[i].getName(),defaultValue,"",champs[i].getType(fields[i].getType().getName()),"");
            input.setTemplate(template.getInput());
            champs[i].setInput(input);            
        }

        Formulaire formulaire = new Formulaire();
        formulaire.setListeChamp(champs);
        formulaire.setObj(obj);
        formulaire.setTemplate(template.getFormulaire());
        return formulaire;
    }

    /**
     * Fields come from the BddObject's column list rather than from all declared fields. When
     * connection is null, one is taken from obj the first time a foreign-key field needs it and is
     * reused for later ones; the finally block closes it whether building succeeds or throws. A
     * connection passed in by the caller is left open.
     */
    public static Formulaire createFormulaire(BddObject obj,Connection connection) throws Exception {
        Column[] fields = obj.getAllColumns().toArray(new Column[]{});
        Champ[] champs = new Champ[fields.length];
        boolean connect = false;
        try {
            for(int i=0;i<fields.length;i++){
                champs[i] = new Champ();
                champs[i].setCss("mt-3");
                champs[i].setField(fields[i].getField());
    
                String label = Champ.toUpperCasefisrtLetter(fields[i].getField().getName());
                champs[i].setLabel(label);
    
                Object value = obj.getClass().getMethod("get"+label).invoke(obj);
                String defaultValue = createValueToString(value);
    
                champs[i].setInput(new Input(fields[i].getField().getName(),defaultValue,"",champs[i].getType(fields[i].getField().getType().getName()),"form-control mt-1"));
    
                // The id field becomes a hidden input with no label, so its value is still
                // submitted with the form.
                if(fields[i].getField().getName().equals("id")){
                    champs[i].hidden();
                }
    
                // Foreign key fields become a drop-down of all rows of the referenced table
                if(BddObject.class.isAssignableFrom(fields[i].getField().getType())){
                    // The referenced type must have a public no-argument constructor.
                    BddObject foreignObject = (BddObject)fields[i].getField().getType().getConstructor().newInstance();
                    foreignObject.disableForeignKey();
                    foreignObject.disableManyToMany();
                    if (connection==null) {
                        connection = obj.getConnection();
                        connect= true;
                    }
                    // Options take their label from toString and their value from getId; because
                    // createValueToString turned the current reference into its id, the matching
                    // option renders as selected.
                    champs[i].changeToDrop(foreignObject.findAll(connection,null),"toString","getId");
                }
            }
    
            Formulaire formulaire = new Formulaire(champs);
            formulaire.setObj(obj);
    
            return formulaire;            
        } finally {
            // Only close a connection opened here
            if(connect && connection != null)
                connection.close();
        }
    }

    public void toFile(String filePath) throws IOException{
        PrintWriter writer = new PrintWriter(filePath, "UTF-8");
        writer.println(this.toString());
        writer.close();
    }

    /**
     * Passing null lets the factory open, and later close, its own connection only if a foreign
     * key needs one.
     */
    public static Formulaire createFormulaire(BddObject obj) throws Exception {
        return Formulaire.createFormulaire(obj, (Connection)null);
    }

    /**
     * Null becomes "" and a BddObject becomes its id, so a foreign-key field carries the key
     * rather than the object's text; anything else uses toString, for example Integer 5 gives "5".
     */
    public static String createValueToString(Object value) {
        if(value==null) return "";
        else if(value instanceof BddObject)
            return ((BddObject)value).getId();
        else return value.toString();
    }

    /**
     * The parameter's static type is Object, so this picks the reflective factory even when a
     * BddObject is passed.
     */
    public static Formulaire createFormulaire(Object obj,String action) throws Exception {
        Formulaire form = createFormulaire(obj);
        form.setAction(action);
        return form;
    }

    /**
     * This resolves to the BddObject overload, so the form is built from columns without a caller
     * connection.
     */
    public static Formulaire createFormulaire(BddObject obj, String action) throws Exception {
        Formulaire form = createFormulaire(obj);
        form.setAction(action);
        return form;
    }

    public String getListeChampHTML(){
        StringBuilder html = new StringBuilder();

        // Each field's markup is appended with no separator.
        for (Champ champ : getListeChamp()) {
            html.append(champ.getHTMLString());
        }
        return html.toString();
    }

    @Override
    public String getHTMLString() {
        // Placeholders are replaced in this order; the field markup goes in last, so text inside
        // it that looks like @title or @action is not replaced again.
        String template = getTemplate();
        template = template.replace("@methode", getMethode());
        template = template.replace("@action", getAction());
        template = template.replace("@title", getTitle());
        template = template.replace("@champs",getListeChampHTML());

        return template;
    }

    /**
     * Keeps only the fields whose input name appears in orders, placed in that order; for example
     * {"nom","id"} yields a two-element array with nom first. If two fields share a name, the
     * later one wins, and a name that matches no field leaves its slot null.
     */
    public void setOrdre(String[] orders){
        Champ[] liste = new Champ[orders.length];

        for (int i = 0; i < orders.length; i++) {
            for (Champ champ : listeChamp) {
                if(orders[i].compareTo(champ.getInput().getName())==0){
                    liste[i] = champ;
                }
            }
        }
        listeChamp = liste;
    }
}
