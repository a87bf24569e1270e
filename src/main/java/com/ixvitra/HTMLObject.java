/*
 * Base for every renderable element: it stores CSS classes, an id, an optional file and a template
 * string, and toString returns the subclass's getHTMLString, so printing or concatenating an
 * element yields its markup.
 */
package com.ixvitra;

import java.io.File;
import java.net.URL;

public abstract class HTMLObject {
    String css = "";
    String id ="";
    File file;
    String template;

    public void setTemplate(String template) {
        this.template = template;
    }
    
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * The path is resolved by the context class loader; if no resource is found, getResource
     * returns null and this throws NullPointerException.
     */
    public void setFile(String path){
        URL root = Thread.currentThread().getContextClassLoader().getResource(path);
        setFile(new File(root.getFile()));
    }

    public String getCss() {
        return css;
    }

    public HTMLObject setCss(String css) throws IllegalArgumentException{
        if(css==null) throw new IllegalArgumentException("Css is null");
        this.css = css;
        return this;
    }

    public String getId() {
        return id;
    }

    public HTMLObject setId(String id) {
        if(id==null) throw new IllegalArgumentException("Id is null");
        this.id = id;
        return this;
    }

    

    public abstract String getHTMLString();

    public String toString(){
        return getHTMLString();
    }

    public String getTemplate() {
        return template;
    }    
}
