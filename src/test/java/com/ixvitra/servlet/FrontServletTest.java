package com.ixvitra.servlet;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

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

    static HttpServletResponse poster(Map<String, String> parametres) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        parametres.forEach((nom, valeur) -> when(request.getParameter(nom)).thenReturn(valeur));
        when(request.getParameter("mapping")).thenReturn("model.magasin.Produit");
        when(request.getParameter("redirect")).thenReturn("/liste");
        when(request.getParameter("redirect-error")).thenReturn("/erreur?message=");
        HttpServletResponse response = mock(HttpServletResponse.class);
        new FrontServlet().doPost(request, response);
        return response;
    }

    static ResultSet produits(Connection connection, String nom) throws Exception {
        PreparedStatement statement = connection.prepareStatement("SELECT prix, dateAjout, categorie FROM Produit WHERE nom = ?");
        statement.setString(1, nom);
        return statement.executeQuery();
    }

    @Test
    public void enregistreLeFormulaire() throws Exception {
        Categorie categorie = new Categorie();
        categorie.setNom("Boissons");
        categorie.insert(null);
        try (Connection connection = categorie.getConnection()) {
            String id = new Categorie().findAll(connection, null)[0].getId();
            HttpServletResponse response = poster(Map.of("id", "", "nom", "Jus", "prix", "3.5", "dateAjout", "2026-12-01", "categorie", id));

            verify(response).sendRedirect("/liste");
            ResultSet result = produits(connection, "Jus");
            assertTrue(result.next());
            assertEquals(3.5, result.getDouble("prix"));
            assertEquals(java.sql.Date.valueOf("2026-12-01"), result.getDate("dateAjout"));
            assertEquals(id, result.getString("categorie"));
            assertFalse(result.next());
        }
    }

    @Test
    public void valeurInvalideRedirigeVersErreur() throws Exception {
        HttpServletResponse response = poster(Map.of("nom", "Sel", "prix", "cher"));

        verify(response).sendRedirect("/erreur?message=For input string: \"cher\"");
        try (Connection connection = new Categorie().getConnection()) {
            assertFalse(produits(connection, "Sel").next());
        }
    }

    @Test
    public void convertitDatesEtHeures() throws Exception {
        FrontServlet servlet = new FrontServlet();
        assertEquals(Timestamp.valueOf("2026-12-01 10:30:00"), servlet.cast(Timestamp.class, "2026-12-01T10:30"));
        assertEquals(java.util.Date.class, servlet.cast(java.util.Date.class, "2026-12-01").getClass());
        assertEquals(java.sql.Date.class, servlet.cast(java.sql.Date.class, "2026-12-01").getClass());
    }
}
