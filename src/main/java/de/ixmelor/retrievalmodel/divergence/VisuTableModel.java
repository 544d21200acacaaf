/*
 * Presents collective term statistics as a three-column Swing table with one row per term: the
 * term, its collective frequency F and the size of its elite set n. The row index serves as the
 * term id in both the vocabulary and the term list, so both must number terms the same way.
 */
package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.vocabulary.Vocabulary;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of the table "collective term statistics".
 */
public class VisuTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	
	/** List with the collective term frequency of all terms in the collection. */
	private CollectiveTermList termList;
	/** The vocabulary. */
	private Vocabulary vocabulary;
	
	//------------------------------------------------------------------------------------------CONSTRUCTOR
	
	public VisuTableModel(CollectiveTermList collectivetermList, Vocabulary vocabulary) {
		this.termList = collectivetermList;
		this.vocabulary = vocabulary;
	}
	
	//---------------------------------------------------------------------------------------------METHODS
	
	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		// The row count comes from the term list alone, so the vocabulary must hold at least as
		// many terms for column 0 to resolve every row.
		return this.termList.getNumberOfTerms();
	}

	@Override
	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0:
			return this.vocabulary.get(row);
		case 1:
			return this.termList.getCollectiveTermFrequency(row); // F
		case 2:
			return this.termList.getSizeOfTermsEliteSet(row); // n
			
		default:
			// Only reached for column indexes beyond the three declared by getColumnCount.
			return "";
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "term";
		case 1:
			return " F  ";
		case 2:
			return " n  ";
			
		default:
			return "    ";
		}
	}	
	
}
