package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Estrutura para notificação de eventos.
 * Responsavel por disparar a chamada de listeners registrados.
 * <p>
 * Um objeto de um tipo que estende a classe desta estrutura, herda a
 * funcionalidade de possuir um mecanismo por onde outros objetos podem ouvir
 * a eventos ocorridos no primeiro (o objeto que pode ser ouvido). Para isso,
 * dever definir uma interface de escuta para aqueles que desejam participar
 * da notificação de eventos (listeners) (daqui em diante, será chamada de
 * "interface de escuta").
 * Em geral a interface de de escuta terá a seguinte aparência:
 * 
 * <pre class="code">
 * <code class="java">
 * public interface EventListener extends Listener {
 *		void on1stEvent(...);
 *		void on2ndEvent(...);
 *		...
 *	}
 * </code>
 * </pre>
 * 
 * Cada {@code onXXXEvent(...)} corresponde ao tratador de um evento diferente.
 * O ouvinte deve implementar esta interface, e receberá de maneira assíncrona
 * os eventos selecionados, através da invocação dos métodos correspondentes.
 * <p>
 * {@code <T>}: tipo da interface de escuta (para que outros objetos possam
 * "ouvir" ao objeto que estende esta estrutura).
 * 
 * Uso básico:
 * <p>
 * A interface que receberá os eventos da sua classe deve ser definida por uma
 * interface que estende Listener. Ela pode ser um tipo interno (mas não
 * necessariamente privado). Por exemplo:
 * 
 * <pre class="code">
 * public class StorageConnection extends EventCaller&lt;EventListener&gt; {
 *
 * 	public interface EventListener extends Listener {
 * 		void onConnected(StorageConnection sc);
 * 		void onDisconnected(StorageConnection sc);
 * 	}
 * 	...
 * 	public final Event EVT_CONNECTED = new Event() {
 * 		public void notifyListener(Listener listener, Object... params) {
 * 			((EventListener) listener).onConnected((StorageConnection) params[0]);
 * 		}
 * 	}
 * 	...
 * }
 * </pre>
 * 
 * Para cada tipo de evento, deve ser criada uma instância de uma classe anônima,
 * implementando "Event". Dentro dela, realize a chamada do método desejado
 * através do parâmetro "Listener". Atente para usar o parâmetro "params",
 * quando necessário. Note a definição do evento EVT_CONNECTED, usado no
 * exemplo acima.
 * 
 * <p>
 * Em qualquer parte da sua classe que se encontre o local da ocorrência de um
 * evento, use o método {@link #notifyEvent(Event, Object...)} para notificar
 * aos seus ouvintes, passe um dos eventos listados na sua classe. Continuando
 * o exemplo acima:
 * <p>
 * 	<code>notifyEvent(EVT_CONNECTED, this);</code>
 * 
 *  <p>
 * Note que, embora o método use o parâmetro "params", é importante realizar
 * todas as conversões necessárias na implementação do evento, como mostrado
 * anteriormente, para facilitar o trabalho de quem "escuta" ao objeto.
 * 
 */
public class EventCaller<T extends Listener> extends AbstractEventBasedObject {
	
	/**
	 * Notification order is list order, head first. This list also serves as its own lock.
	 */
	private final List<T> listeners = new LinkedList<T>();
	
	//-------------------------------------------------------------------------
	EventCaller(EventLoop eventLoop, boolean autoDisconnect) {
		super(eventLoop, autoDisconnect);
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Construtor.
	 *
	 * @param eventLoop Instância do 'event-loop'.
	 */
	public EventCaller(EventLoop eventLoop) {
		this(eventLoop, true);
	}
	
	//-------------------------------------------------------------------------
	public void addListener(T listener, boolean prepend) {
		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");

		// The check and the insert share one lock, so two threads cannot both register the same
		// listener.
		synchronized (listeners) {
			// Equality follows the listener's equals, so a listener equal to a registered one is
			// rejected as well.
			if (listeners.contains(listener))
				throw new IllegalArgumentException("Listener already registered");
			
			// Prepended listeners are notified before all existing ones.
			int index = prepend ? 0 : listeners.size();
			listeners.add(index, listener);
		}
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Adiciona o listener informado ao início da lista (prioridade alta).
	 *
	 * @param listener Listener.
	 */
	public final void prependListener(T listener) {
		addListener(listener, true);
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Adiciona o listener informado ao final da lista (prioridade baixa).
	 * @see #addListener(Listener, boolean) para informações complementares
	 *
	 * @param listener Listener.
	 */
	public final void addListener(T listener) {
		addListener(listener, false);
	}
	
	//-------------------------------------------------------------------------
	public void removeListener(T listener) {
		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");

		synchronized (listeners) {
			// Removing a listener that was never added, or was already removed, throws.
			if (!listeners.contains(listener))
				throw new IllegalArgumentException("Listener is not registered");
			
			listeners.remove(listener);			
		}
	}
	
	//-------------------------------------------------------------------------
	public final void notifyEvent(Event event, final Object... params) {
		if (event == null)
			throw new IllegalArgumentException("Event cannot be null");

		final Event fEvent = event;
		final Object[] fParams = params;
		// Dispatch is deferred to the loop thread, so notifyEvent returns before any listener
		// runs. The params array is shared, not copied.
		Runnable runnable = new Runnable() {
			public void run() {
								
				// Runs outside the listeners lock and before every listener.
				fEvent.onEvent(fParams);
				
				// The lock is held while listeners run. Another thread calling add or
				// removeListener blocks until the pass ends. The pass runs over a copy, so a
				// listener that changes the list from inside it leaves the pass whole.
				synchronized (listeners) {

					// Executa 'notifyEvent' de todos os listeners registrados
					for (Listener listener: new ArrayList<T>(listeners))
						fEvent.notifyListener(listener, fParams);												
				}				
			}
						
			@Override
			public String toString() { return "notify-runnable"; }
		};
		// Called on the loop thread, this attaches to the event being processed, so listeners run
		// right after it. Called elsewhere, it queues at the tail.
		getEventLoop().invokeLater(runnable);
	}
	
}
