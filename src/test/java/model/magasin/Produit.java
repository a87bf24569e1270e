/*
 * Product row used by the HTML and servlet tests, with a number, a java.sql.Date and a related
 * Categorie to handle. findAll and insert map each field to a column of the same name.
 */
package model.magasin;

import com.connection.database.BddObject;

import java.sql.Date;

/**
 * Example database object with a number, a date and a related Categorie.
 */
public class Produit extends BddObject {
    String nom;
    Double prix;
    Date dateAjout;
    /**
     * The category is written as its id and read back as a Categorie holding only that id.
     */
    Categorie categorie;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Double getPrix() {
        return prix;
    }

    public void setPrix(Double prix) {
        this.prix = prix;
    }

    public Date getDateAjout() {
        return dateAjout;
    }

    public void setDateAjout(Date dateAjout) {
        this.dateAjout = dateAjout;
    }

    public Categorie getCategorie() {
        return categorie;
    }

    public void setCategorie(Categorie categorie) {
        this.categorie = categorie;
    }
}
