/*
 * Pairs an equipment model from ConstEnumEquipamentos with a flag for DIP switch 3, and both can
 * be changed through setters.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumEquipamentos;

public class ComunicadorTipoEquipamento {

    private ConstEnumEquipamentos tipoEquipamento;
    /**
     * The constructor does not set this flag, so it starts false until setDipSwitch3Ligado is
     * called.
     */
    private boolean dipSwitch3Ligado;

    /**
     * Stores the model as given, with no null check.
     */
    public ComunicadorTipoEquipamento(ConstEnumEquipamentos tipoEquipamento) {
        this.tipoEquipamento = tipoEquipamento;
    }

    public ConstEnumEquipamentos getTipoEquipamento() {
        return tipoEquipamento;
    }

    public void setTipoEquipamento(ConstEnumEquipamentos tipoEquipamento) {
        this.tipoEquipamento = tipoEquipamento;
    }

    public boolean isDipSwitch3Ligado() {
        return dipSwitch3Ligado;
    }

    public void setDipSwitch3Ligado(boolean dipSwitch3Ligado) {
        this.dipSwitch3Ligado = dipSwitch3Ligado;
    }
}
