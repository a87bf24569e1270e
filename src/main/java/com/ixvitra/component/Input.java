/*
 * Represents a single form input, rendered by replacing @name, @type, @value and @placeholder in
 * its template string; the template must be set before rendering. The setters reject null and
 * return this, so calls can be chained.
 */
package com.ixvitra.component;

import com.ixvitra.HTMLObject;

public class Input extends HTMLObject {
    String name = "";
    String value = "";
    String placeholder = "";
    /**
     * Holds an HTML input type such as text, number or hidden.
     */
    String type = "";

    public Input setPlaceholder(String placeholder) throws IllegalArgumentException{
        if(placeholder == null) throw new IllegalArgumentException("Placeholder is null");
        this.placeholder = placeholder;
        return this;
    }

    public Input setType(String type) throws IllegalArgumentException{
        if(type == null) throw new IllegalArgumentException("Type is null");
        this.type = type;
        return this;
    }

    public Input setValue(String value) throws IllegalArgumentException{
        if(value == null) throw new IllegalArgumentException("Value is null");
        this.value = value;
        return this;
    }

    public String getName() {
        return name;
    }

    public Input setName(String name) throws IllegalArgumentException{
        if(name == null) throw new IllegalArgumentException("Name is null");
        this.name = name;
        return this;
    }
    
    public String getPlaceholder() {
        return placeholder;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Input() {
    }

    /**
     * Every argument goes through its setter, so any null throws IllegalArgumentException.
     */
    public Input(String name,String value,String placeholder,String type,String css) throws IllegalArgumentException{
        setName(name);
        setValue(value);
        setPlaceholder(placeholder);
        setType(type);
        setCss(css);
    }
    

    @Override
    public String getHTMLString() {
        // Name, value and placeholder are escaped but type is inserted as given; for example the
        // value Tom & Jerry becomes Tom &amp; Jerry.
        String template = getTemplate();
        template = template.replace("@name", escapeHtml(getName()));
        template = template.replace("@type", getType());
        template = template.replace("@value", escapeHtml(getValue()));
        template = template.replace("@placeholder", escapeHtml(getPlaceholder()));

        return template;
    }

    /**
     * Unlike DropDown.escapeHtml this has no null check, and needs none here because every field
     * starts as "" and its setter refuses null.
     */
    private static String escapeHtml(String text) {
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
