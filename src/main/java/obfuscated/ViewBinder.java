package obfuscated;

import android.os.Bundle;
import android.view.View;

/**
 * Interface para classes que implementem a ligação de componentes.
 *
 */
public interface ViewBinder {

	/**
	 * Vincula os dados ao componente.
	 *
	 * @param savedInstanceState the saved state
	 * 
	 * @param componentToBindTo the component to bind to
	 * 
	 */
	void bindView(Bundle savedInstanceState, View componentToBindTo);

}
