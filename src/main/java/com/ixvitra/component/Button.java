/*
 * Renders a button wrapped in a link, reusing Input's name, value and CSS but replacing template
 * rendering with fixed markup, so it needs no template.
 */
package com.ixvitra.component;

public class Button extends Input {
    String link = "";
    /**
     * Width and height are checked non-negative by their setters; getHTMLString does not emit
     * them.
     */
    int width;
    int height;

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }
   
    public void setWidth(int width) throws IllegalArgumentException{
        if(width<0) throw new IllegalArgumentException("Width is négative");
        this.width = width;
    }
   
    public void setHeight(int height) throws IllegalArgumentException{
        if(height<0) throw new IllegalArgumentException("Heigth is négative");
        this.height = height;
    }

    protected Button(String name,int width, int height) throws IllegalArgumentException{
        setName(name);
        setWidth(width);
        setHeight(height);
    }    

    /**
     * A null name, value or CSS is rejected by the inherited setters with
     * IllegalArgumentException; link stays "", so the href is the value alone.
     */
    public Button(String name,String value,String css) throws IllegalArgumentException{
        setName(name);
        setValue(value);
        setCss(css);
    }    

    public Button(String name,String value,String css,String link) throws IllegalArgumentException{
        this(name, value, css);
        setLink(link);
    }

    public Button() {
    }

    /**
     * The href is the link with the value appended, for example "/delete?id=" plus "7"; the
     * HTML-special characters of each part are escaped.
     */
    @Override
    public String getHTMLString() {
        return "<a href=\""+DropDown.escapeHtml(getLink()+getValue())+"\"><button class=\""+DropDown.escapeHtml(getCss())+"\">"+DropDown.escapeHtml(getName())+"</button></a>";
    }

}
