/*
 * Renders a select element whose options are themselves DropDown objects, each using its value as
 * the option value and its name as the visible label. convertToData builds those options by
 * calling two named public no-argument methods on each source object.
 */
package com.ixvitra.component;

import java.lang.reflect.InvocationTargetException;

public class DropDown extends Input {
    DropDown[] data;

    public void setData(DropDown[] data) {
        this.data =data;
    }

    public DropDown[] getData() {
        return data;
    }
    
    /**
     * Each method must return a String; a non-String result throws ClassCastException, and a null
     * result is rejected by setName or setValue. An empty array gives no options.
     */
    public static DropDown[] convertToData(Object[] objects,String valueFunction,String nameFunction) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
        DropDown[] data = new DropDown[objects.length];

        for(int i=0;i<data.length;i++){
            data[i]=new DropDown();
            data[i].setName((String)objects[i].getClass().getMethod(nameFunction).invoke(objects[i]));
            data[i].setValue((String)objects[i].getClass().getMethod(valueFunction).invoke(objects[i]));
        }
        return data;
    }
    @Override
    public String getHTMLString(){
        StringBuilder html = new StringBuilder("<select name=\"" + escapeHtml(getName()) + "\" class=\"" + getCss() + "\">\n");

        for (DropDown filles : getData()) {
            // An option is marked selected when its value equals the drop-down's own value; if
            // several options share that value, every one of them is marked.
            String selected = (filles.getValue().equals(getValue())) ? "selected" : "";
            html.append("<option value=\"" + escapeHtml(filles.getValue()) + "\" class=\"" + filles.getCss() + "\" " + selected + ">" + escapeHtml(filles.getName()) + "</option>\n");
        }

        html.append("</select>\n");

        return html.toString();        
    }

    /**
     * Null becomes ""; for example a<b"c becomes a&lt;b&quot;c.
     */
    public static String escapeHtml(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
