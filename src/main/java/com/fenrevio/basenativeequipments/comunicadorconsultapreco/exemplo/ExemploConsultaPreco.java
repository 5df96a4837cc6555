package com.fenrevio.basenativeequipments.comunicadorconsultapreco.exemplo;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.ComunicadorConsultaPrecoTCPSocket;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Example: answers Gertec price-check terminals from a few products held in memory, until it is
 * stopped. The first argument, if given, is the port (6500 by default).
 */
public class ExemploConsultaPreco {

    public static void main(String[] args) throws IOException {
        Map<String, DadosConsultaProduto> produtos = new HashMap<>();
        produtos.put("7891000100103", new DadosConsultaProduto("7891000100103", 7.69));
        produtos.put("7894900011517", new DadosConsultaProduto("7894900011517", 4.5));
        produtos.put("7896004000855", new DadosConsultaProduto("7896004000855", 1234.9));

        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 6500;
        new ComunicadorConsultaPrecoTCPSocket(porta, 7, 21, produtos::get).start();
        System.out.println("Aguardando terminais na porta " + porta);
    }
}
