/*
 * Maps single-character command codes for pumps, the identification sensor and a blacklist to
 * constants with descriptions. get matches the code text ignoring case, in declaration order, and
 * throws a RuntimeException when nothing matches.
 */
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

public enum  ConstEnumModos {
    LIBERA_BOMBA_ABASTECIMENTOS('L',"Libera bomba para abastecimentos"),
    BLOQUEIA_BOMBA_ABASTECIMENTOS('B',"Bloqueia bomba para abastecimentos"),
    PARAR_ABASTECIMENTO('S', "Parar Abastecimento (nÃ£o implementado em todas as bombas."),
    /**
     * The description is built by string concatenation across several lines, so getDescricao()
     * returns text with embedded newline characters.
     */
    AUTORIZAR_BOMBA_ABASTECIMENTO_UNICO('A', "Autoriza bomba para realizar apenas um abastecimento. (funcional quando a bomba foi colocada\n" +
            "anteriormente\n" +
            "em modo Bloqueio, apos o final do abastecimento a bomba retorna ao status Bloqueada)."),
    PAUSA_ABASTECIMENTO('P', "Pausa um abastecimento, deixando a bomba em modo de ESPERA"),
    HABILITA_SENSOR_IDENTIFICACAO('H', "Habilita sensor de identificacao"),
    DESABILITA_SENSOR_IDENTIFICACAO('I', "Desabilita sensor de identificaÃ§Ã£o"),
    /**
     * This constant shares 'B' with BLOQUEIA_BOMBA_ABASTECIMENTOS, and the next one shares 'L'
     * with LIBERA_BOMBA_ABASTECIMENTOS. get('B') and get('L') therefore return the pump constants
     * declared earlier, and reordering the constants would change which one get returns.
     */
    BLOQUEIA_IDENTIFICADOR_LISTA_NEGRA('B', "Bloqueia, pÃµe identificador na lista negra"),
    LIBERA_IDENTIFICADOR_LISTA_NEGRA('L', "Libera, retira um identificador da lista negra"),
    LIMPA_LISTA_NEGRA('C', "Limpa toda lista negra")
    ;

    private final char codigo;
    private final String descricao;

    ConstEnumModos(char codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public char getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public static ConstEnumModos get(Object value) {
        for (ConstEnumModos item : ConstEnumModos.values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.codigo))) {
                return item;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }
}
