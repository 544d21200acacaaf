package de.ixmelor.retrievalmodel.esa;

public class ESAExample {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
	}
}
