/*
 * Builds a form for a new Classe instance and prints its rendered HTML through toString.
 */
package com.ixvitra;

import java.io.IOException;

import model.classe.Classe;

public class FormulaireMaven {
    public static void main(String[] args) throws IOException, Exception {
        Formulaire formulaire = Formulaire.createFormulaire(new Classe());
        System.out.println(formulaire);
    }
}
