/*
 * Checks Formulaire as built by reflection from Classe. It covers the page FormulaireMaven prints,
 * the title, method and field list written to a file, the field order, the fallback input type,
 * and the refusal of an object with no fields.
 */
package com.ixvitra;

import static org.junit.jupiter.api.Assertions.*;

import com.ixvitra.component.Champ;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import model.classe.Classe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FormulaireTest {

    @Test
    public void formulaireMavenImprimeUnInputParChamp() throws Exception {
        // System.out is saved and restored in finally, so later tests print normally even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UTF-8 is used both for writing and for reading the bytes back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            FormulaireMaven.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String html = printed.toString("UTF-8");
        assertTrue(html.startsWith("<form"), html);
        // A String field gives a text input and an Integer a number input, and a null value is
        // shown as an empty value.
        assertTrue(html.contains("<input type=\"text\" name=\"nom\" value=\"\" placeholder=\"\">"), html);
        assertTrue(html.contains("<input type=\"number\" name=\"effectif\" value=\"\" placeholder=\"\">"), html);
        // The submit button comes after the last field.
        assertTrue(html.indexOf("name=\"effectif\"") < html.indexOf("type=\"submit\""), html);
    }

    @Test
    public void formulaireRegleEtEcritDansUnFichier(@TempDir Path dossier) throws Exception {
        Formulaire formulaire = Formulaire.createFormulaire(new Classe(), "/classe");
        formulaire.setTitle("Nouvelle classe");
        formulaire.setMethode("post");
        // Listing only effectif keeps just that field, which is why nom is absent below.
        formulaire.setOrdre(new String[]{"effectif"});
        Path fichier = dossier.resolve("classe.html");
        formulaire.toFile(fichier.toString());

        String html = Files.readString(fichier);
        // The method attribute comes before the action, and the title follows the form tag as an
        // h1.
        assertTrue(html.startsWith("<form method=\"post\" action=\"/classe\">\n<h1>Nouvelle classe</h1>"), html);
        assertTrue(html.contains("name=\"effectif\""), html);
        assertFalse(html.contains("name=\"nom\""), html);
    }

    @Test
    public void ordreTypesEtObjetSansChamp() throws Exception {
        Formulaire formulaire = Formulaire.createFormulaire(new Classe());
        // This reverses the order in which Classe declares its fields.
        formulaire.setOrdre(new String[]{"effectif", "nom"});
        assertEquals("effectif", formulaire.getListeChamp()[0].getInput().getName());
        assertEquals("nom", formulaire.getListeChamp()[1].getInput().getName());

        // Boolean has no input type of its own and falls back to text.
        assertEquals("text", new Champ().getType("java.lang.Boolean"));

        // Object declares no fields, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> Formulaire.createFormulaire(new Object()));
    }
}
