/*
 * Sends posts to FrontServlet.doPost with Mockito mocks. The parameter mapping names the class to
 * build, redirect and redirect-error give the targets, and every other parameter is a field value.
 * The tests check the saved row with plain SQL, the redirect chosen, the refusal of an off-site
 * redirect, and that a non-BddObject class is never built. They also check the conversions done by
 * cast. Rows go to the same bdd.url database as the other test classes.
 */
package com.ixvitra.servlet;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.*;

import com.connection.database.BddObject;
import com.connection.database.Column;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Map;

import model.magasin.Categorie;
import org.junit.jupiter.api.Test;

public class FrontServletTest {

    /**
     * The defaults are stubbed first, and a later when() for the same name wins, so parametres can
     * replace mapping or redirect. A parameter that is not stubbed returns null from the mock.
     */
    static HttpServletResponse poster(Map<String, String> parametres) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameter("mapping")).thenReturn("model.magasin.Produit");
        when(request.getParameter("redirect")).thenReturn("/liste");
        when(request.getParameter("redirect-error")).thenReturn("/erreur?message=");
        parametres.forEach((nom, valeur) -> when(request.getParameter(nom)).thenReturn(valeur));
        HttpServletResponse response = mock(HttpServletResponse.class);
        new FrontServlet().doPost(request, response);
        return response;
    }

    /**
     * The result must be read before the caller closes the connection it was opened on.
     */
    static ResultSet produits(Connection connection, String nom) throws Exception {
        PreparedStatement statement = connection.prepareStatement("SELECT prix, dateAjout, categorie FROM Produit WHERE nom = ?");
        statement.setString(1, nom);
        return statement.executeQuery();
    }

    @Test
    public void enregistreLeFormulaire() throws Exception {
        Categorie categorie = new Categorie();
        categorie.setNom("Boissons");
        // A real category has to exist so that its generated id can be posted as the categorie
        // value.
        categorie.insert(null);
        try (Connection connection = categorie.getConnection()) {
            // Any category id will do. The test only checks that the id comes back unchanged in
            // the row.
            String id = new Categorie().findAll(connection, null)[0].getId();
            // An empty id leaves the key to the database, and the date uses the yyyy-MM-dd form of
            // a date input.
            HttpServletResponse response = poster(Map.of("id", "", "nom", "Jus", "prix", "3.5", "dateAjout", "2026-12-01", "categorie", id));

            verify(response).sendRedirect("/liste");
            ResultSet result = produits(connection, "Jus");
            assertTrue(result.next());
            assertEquals(3.5, result.getDouble("prix"));
            assertEquals(java.sql.Date.valueOf("2026-12-01"), result.getDate("dateAjout"));
            assertEquals(id, result.getString("categorie"));
            // Exactly one Jus row must exist after the post.
            assertFalse(result.next());
        }
    }

    @Test
    public void valeurInvalideRedirigeVersErreur() throws Exception {
        // The value "cher" cannot be read as a number for prix.
        HttpServletResponse response = poster(Map.of("nom", "Sel", "prix", "cher"));

        // The parse error message, For input string: "cher", is form-encoded and appended to
        // redirect-error: each space becomes +, the colon %3A and each quote %22.
        verify(response).sendRedirect("/erreur?message=For+input+string%3A+%22cher%22");
        try (Connection connection = new Categorie().getConnection()) {
            // A failed conversion saves nothing.
            assertFalse(produits(connection, "Sel").next());
        }
    }

    @Test
    public void refuseUneRedirectionVersUnAutreSite() throws Exception {
        // A redirect to another host is answered with 400, and no row is saved.
        HttpServletResponse response = poster(Map.of("nom", "Riz", "redirect", "http://exemple.com/liste"));

        verify(response).sendError(HttpServletResponse.SC_BAD_REQUEST);
        verify(response, never()).sendRedirect(anyString());
        try (Connection connection = new Categorie().getConnection()) {
            assertFalse(produits(connection, "Riz").next());
        }
    }

    /**
     * Counts constructor calls in a static field, so any instance the servlet creates would show.
     */
    public static class Compteur {
        static int instances;

        public Compteur() {
            instances++;
        }
    }

    @Test
    public void nInstancieQueDesBddObject() throws Exception {
        HttpServletResponse response = poster(Map.of("mapping", Compteur.class.getName()));

        verify(response).sendRedirect(startsWith("/erreur?message="));
        // A count of 0 shows the class is refused before any instance is made.
        assertEquals(0, Compteur.instances);
    }

    /**
     * A database object whose key is a number.
     */
    public static class Rayon extends BddObject {
        /**
         * The key here is an Integer instead of the inherited String id.
         */
        Integer numero;

        public void setNumero(Integer numero) {
            this.numero = numero;
        }

        /**
         * Making numero the key lets cast fill it from a parameter string.
         */
        @Override
        public Column getFieldPrimaryKey() throws NoSuchFieldException {
            return new Column(Rayon.class.getDeclaredField("numero"));
        }
    }

    @Test
    public void convertitLesValeurs() throws Exception {
        FrontServlet servlet = new FrontServlet();
        // The datetime-local form "T10:30" has no seconds and becomes 10:30:00.
        assertEquals(Timestamp.valueOf("2026-12-01 10:30:00"), servlet.cast(Timestamp.class, "2026-12-01T10:30"));
        // The exact requested class is returned, so java.util.Date is not replaced by
        // java.sql.Date.
        assertEquals(java.util.Date.class, servlet.cast(java.util.Date.class, "2026-12-01").getClass());
        assertEquals(java.sql.Date.class, servlet.cast(java.sql.Date.class, "2026-12-01").getClass());
        // A one-character string gives that char.
        assertEquals('a', servlet.cast(char.class, "a"));
        // Casting to a BddObject subclass builds a new object whose key is converted to the key's
        // type: "5" gives Integer 5.
        assertEquals(5, ((Rayon) servlet.cast(Rayon.class, "5")).numero);
    }
}
