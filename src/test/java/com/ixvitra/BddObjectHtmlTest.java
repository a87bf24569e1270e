/*
 * Checks the HTML that Formulaire and Table build from BddObject rows read from the database, and
 * from a plain Classe object. The @BeforeAll step inserts two Categorie rows and one Produit that
 * points to a category. The tests only read those rows back through findAll, so they share that
 * state but need no order among themselves. Each assertion passes the html as its message, so a
 * failure shows the whole output.
 */
package com.ixvitra;

import static org.junit.jupiter.api.Assertions.*;

import com.connection.database.BddObject;
import com.ixvitra.component.Button;
import com.ixvitra.component.Champ;
import com.ixvitra.table.Table;

import java.sql.Connection;

import model.classe.Classe;
import model.magasin.Categorie;
import model.magasin.Produit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Forms and tables built from rows read from the database.
 */
public class BddObjectHtmlTest {

    @BeforeAll
    public static void insererLignes() throws Exception {
        // Two categories are inserted so the select has several options and the selected one can
        // be told apart from the first.
        for (String nom : new String[]{"Fruits", "Legumes"}) {
            Categorie categorie = new Categorie();
            categorie.setNom(nom);
            // A null connection makes insert open and close a connection of its own.
            categorie.insert(null);
        }
        Produit produit = new Produit();
        produit.setNom("Pomme");
        produit.setPrix(2.5);
        // The category is read back, not taken from the loop, because the database generates the
        // id and only findAll fills it in.
        produit.setCategorie((Categorie) categories()[0]);
        produit.insert(null);
    }

    /**
     * A null order adds no ORDER BY, so the array keeps whatever order the database returns.
     */
    static BddObject[] categories() throws Exception {
        try (Connection connection = new Categorie().getConnection()) {
            return new Categorie().findAll(connection, null);
        }
    }

    @Test
    public void formulaireDeBddObject() throws Exception {
        BddObject[] categories = categories();
        Produit produit = new Produit();
        produit.setId("7");
        // The second category is chosen so the selected option is not simply the first one.
        produit.setCategorie((Categorie) categories[1]);

        Formulaire formulaire = Formulaire.createFormulaire(produit, "/FrontServlet");
        Template template = new Template().createTemplate("config.properties");
        formulaire.setTemplate(template.getFormulaire());
        // The form and each of its inputs take separate templates from the same config.properties.
        for (Champ champ : formulaire.getListeChamp()) champ.getInput().setTemplate(template.getInput());
        String html = formulaire.toString();

        assertTrue(html.contains("action=\"/FrontServlet\""), html);
        assertTrue(html.contains("<input type=\"hidden\" name=\"id\" value=\"7\""), html);
        assertTrue(html.contains("<select name=\"categorie\""), html);
        // Splitting gives one more piece than there are matches, so 2 options give 3 pieces and a
        // count of 2. Every category row must appear as exactly one option.
        assertEquals(categories.length, html.split("<option ").length - 1, html);
        for (BddObject categorie : categories) {
            // The reference comparison marks only categories[1]. For the others the empty string
            // leaves a space before '>', as in class="" >.
            String selected = (categorie == categories[1]) ? "selected" : "";
            // The option text is the category's toString, which is its nom.
            assertTrue(html.contains("<option value=\"" + categorie.getId() + "\" class=\"\" " + selected + ">" + categorie + "</option>"), html);
        }
    }

    @Test
    public void tableDeBddObject() throws Exception {
        BddObject[] produits;
        try (Connection connection = new Produit().getConnection()) {
            produits = new Produit().findAll(connection, null);
        }
        // The second Button argument names the property whose value is appended to the link, here
        // the id after /produit?id=.
        String html = new Table().createTable(produits).addButton(new Button("Modifier", "Id", "btn", "/produit?id=")).toString();

        // There is one header per column, including the inherited Id, with the field name's first
        // letter in upper case.
        for (String label : new String[]{"Nom", "Prix", "DateAjout", "Categorie", "Id"}) {
            assertTrue(html.contains("<th scope=\"col\">" + label + "</th>"), html);
        }
        // There is one header row plus one row per product, counted the same way as the options
        // above.
        assertEquals(produits.length + 1, html.split("<tr>").length - 1, html);
        assertTrue(html.contains("<td>Pomme</td>\n<td>2.5</td>"), html);
        for (BddObject produit : produits) {
            assertTrue(html.contains("<a href=\"/produit?id=" + produit.getId() + "\"><button class=\"btn\">Modifier</button></a>"), html);
        }
    }

    @Test
    public void tableEchappeLeTexte() throws Exception {
        // This category is never inserted, so the table works on objects held only in memory.
        Categorie categorie = new Categorie();
        categorie.setNom("<b>Thé & \"café\"</b>");
        String html = new Table().createTable(new Categorie[]{categorie}).addButton(new Button("Voir", "Nom", "btn", "/categorie?nom=")).toString();
        // The characters <, >, & and " are escaped, while é is left as it is.
        String echappe = "&lt;b&gt;Thé &amp; &quot;café&quot;&lt;/b&gt;";

        assertTrue(html.contains("<td>" + echappe + "</td>"), html);
        // The same escaping applies to the value placed in the button's link.
        assertTrue(html.contains("<a href=\"/categorie?nom=" + echappe + "\">"), html);
    }

    @Test
    public void tableDObjets() throws Exception {
        // Classe is no BddObject and its fields are null, so only headers and empty cells come
        // out.
        String html = new Table().createTable(new Classe[]{new Classe(), new Classe()}).toString();

        assertTrue(html.contains("<th scope=\"col\">Nom</th>\n<th scope=\"col\">Effectif</th>"), html);
        // That makes 3 rows: the header and one for each of the two objects.
        assertEquals(3, html.split("<tr>").length - 1, html);
    }
}
