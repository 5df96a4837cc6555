package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;

/**
 * Implemented by the caller to find a product from the digits read by the terminal. It is called
 * from each connection's reader thread.
 */
public interface InterfaceConsultaDadosProduto {

    /**
     *
     * @param barcode codigo lido pelo terminal
     * @return null se o produto nao for encontrado
     * @throws Exception erro ao pesquisar o produto
     */
    DadosConsultaProduto consultaProduto(String barcode) throws Exception;

}
