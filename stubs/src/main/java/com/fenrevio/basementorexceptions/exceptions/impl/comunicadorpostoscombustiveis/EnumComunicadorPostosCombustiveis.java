package com.fenrevio.basementorexceptions.exceptions.impl.comunicadorpostoscombustiveis;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public enum EnumComunicadorPostosCombustiveis {
    METODO_INVALIDO_PARA_EQUIPAMENTO_OU_CONFIGURACOES,
    PROBLEMA_INTEGRIDADE_MEMORIA_ABASTECIMENTOS,
    PROBLEMA_INTEGRIDADE_MEMORIA_IDENTIFICACOES
}
