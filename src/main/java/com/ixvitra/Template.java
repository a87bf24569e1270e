/*
 * Loads the form and input template texts from the classpath, using a properties file to find
 * which resources hold them. Formulaire's reflective factory creates one, then copies formulaire
 * to the form and input to every field.
 */
package com.ixvitra;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.stream.Collectors;

public class Template {
    
    String input;
    String formulaire;
    
    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getFormulaire() {
        return formulaire;
    }

    public void setFormulaire(String formulaire) {
        this.formulaire = formulaire;
    }

    /**
     * Lines are joined with \n, so a trailing newline is dropped and \r\n endings become \n; bytes
     * are decoded with the platform default charset.
     */
    public static String readInputStream(InputStream is){
        return new BufferedReader(new InputStreamReader(is)).lines().collect(Collectors.joining("\n"));
    }

    public String read(String path) throws IOException{
        // A missing resource gives a null stream, which fails inside readInputStream when the
        // reader is built; otherwise try-with-resources closes the stream.
        try(InputStream root = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)){
            return readInputStream(root);
        }
    }

    public Properties readProperties(String path) throws IOException{
        URL root = Thread.currentThread().getContextClassLoader().getResource(path);
        Properties properties = new Properties();
        try(InputStream stream = root.openStream()){
            properties.load(stream);
        }
        return properties;
    }

    /**
     * Property "formulaire" and "input" each name a classpath resource holding a template. A
     * missing config.properties throws NullPointerException.
     */
    public Template createTemplate(String path) throws FileNotFoundException, IOException{
        Properties properties = readProperties("config.properties");
        setFormulaire(read(properties.getProperty("formulaire")));
        setInput(read(properties.getProperty("input")));
        return this;
    }
}
