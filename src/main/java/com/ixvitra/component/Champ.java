/*
 * Represents one form field: a label, the Java field it came from, and the Input or DropDown that
 * renders it. The static type table maps a Java class name to an HTML input type, and changeToDrop
 * swaps the input for a drop-down while keeping its name and current value.
 */
package com.ixvitra.component;

import com.ixvitra.HTMLObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class Champ extends HTMLObject {
    
    Input input;
    String label = ""; 
    Champ[] champs;
    boolean isVisible = true;
    Field field;
    /**
     * Filled once by the static initialiser and only read afterwards; keys are fully qualified
     * class names, so primitives such as int and double are absent and fall back to text.
     */
    protected static final Map<String, String> type = new HashMap<String, String>();
    
    static{
        type.put("java.lang.String", "text");
        type.put("java.sql.Timestamp", "datetime-local");
        type.put("java.sql.Date","date");
        type.put("java.lang.Double", "number");
        type.put("java.lang.Integer", "number");
        type.put("java.lang.Float", "number");
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    public Input getInput() {
        return input;
    }
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void hidden() throws NullPointerException{
       if(getInput()==null) throw new NullPointerException("Input is not define");
       setLabel("");
       getInput().setType("hidden");
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) throws IllegalArgumentException{
        if(label==null) throw new IllegalArgumentException("Label is null");
        this.label = label;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    public Champ[] getChamps() {
        return champs;
    }

    public void setChamps(Champ[] champs) {
        this.champs = champs;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isDropDown(){
        return (getInput() instanceof DropDown);
    }

    /**
     * The new DropDown takes only the name, value and CSS from the old input, so placeholder and
     * type are lost. name and value here are method names handed to convertToData, whose value and
     * label parameters come in the opposite order.
     */
    public void changeToDrop(Object[] data,String name,String value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
        DropDown drop = new DropDown();
        drop.setValue(getInput().getValue());
        drop.setCss("form-select mt-1");
        drop.setName(getInput().getName());
        drop.setData(DropDown.convertToData(data, value, name));
        setInput(drop);
    }

    public String getType(String cls){
        return (type.get(cls)==null)?"text":type.get(cls);
    }

    /**
     * For example "prix" gives "Prix"; an empty string throws StringIndexOutOfBoundsException.
     */
    public static String toUpperCasefisrtLetter(String name){
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    @Override
    public String getHTMLString(){
        return getInput().toString();
    }
}
