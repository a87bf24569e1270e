package model.magasin;

import com.connection.database.BddObject;

/**
 * Example database object: the row that a Produit refers to.
 */
public class Categorie extends BddObject {
    String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    /**
     * Forms and tables show this name as the option text.
     */
    @Override
    public String toString() {
        return nom;
    }
}
