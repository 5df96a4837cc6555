package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/**
 * Card blacklist modes, with the blacklist codes of ConstEnumModos. Only LIBERA_TODOS_CARTOES is
 * sent without a card.
 */
public enum ConstEnumModosListaNegraCartoes {
    BLOQUEIA_CARTAO('B', "Bloqueia, poe o cartao na lista negra"),
    LIBERA_CARTAO('L', "Libera, retira o cartao da lista negra"),
    LIBERA_TODOS_CARTOES('C', "Limpa toda lista negra, liberando todos os cartoes");

    private final char codigo;
    private final String descricao;

    ConstEnumModosListaNegraCartoes(char codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public char getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
