package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shows one document at a time as rows of term and weight.
 */
public class DocTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 1L;
	
	private int currentDoc=0;
	private Vocabulary vocabulary;
	
	/**
	 * Holds the list passed in, not a copy, so the table reflects later changes to those vectors.
	 */
	List<CompressedDoubleVector> documents;
	
	/**
	 * Creates a table model that shows the terms of one document at a time
	 * together with their weights.
	 * @param documents
	 * @param vocabulary
	 */
    public DocTableModel(List<CompressedDoubleVector> documents, Vocabulary vocabulary) {
    	this.documents= documents;
    	this.vocabulary = vocabulary;
        }

    /**
     * The index must be a valid position in documents: getRowCount and getValueAt use it
     * unchecked. The table is refreshed only when the index actually changes.
     */
    public void setCurrentDocument(int index) {
        if (index != this.currentDoc){
        this.currentDoc = index;
        fireTableDataChanged();
        }
    }

	public int getColumnCount() {
		return 2;
	}
	
	/**
	 * This method returns the number of terms of the document that is
	 * currently shown.
	 * @return
	 */
	public int getRowCount() {
		// An empty list gives zero rows, so the table can render before any document exists.
		if(this.documents.size()>0 ){
			CompressedDoubleVector cdv = this.documents.get(currentDoc);
			return cdv.getElementCount();
		}
		return 0;
	}
	
	public Object getValueAt(int row, int column) {
		CompressedDoubleVector cdv = this.documents.get(currentDoc);
		if (column==0){
			// Maps the stored offset back to its term through the shared vocabulary.
			return this.vocabulary.get(cdv.getOffsets()[row]);
		}
		else {
			return cdv.getValues()[row];
		}
	}

	@Override
    public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "term  ";
		case 1:
			return "weight";
		default:
			return "    ";
		}
	}
}
