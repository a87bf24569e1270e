package model.classe;

/**
 * The model whose form FormulaireMaven prints.
 */
public class Classe {
    /**
     * Tests expect the Nom column before Effectif, following this field order.
     */
    String nom;
    Integer effectif;

    public String getNom() {
        return nom;
    }

    public Integer getEffectif() {
        return effectif;
    }
}
