/*
 * Builds a window that stacks corpus statistics, the names of the basic model and both
 * normalisations, a sortable table of collective term statistics, and a spinner with a table of
 * one document's term weights. The object is itself the spinner's listener: each spinner change
 * reads the chosen index and passes it to the DocTableModel held in documentT, the only state the
 * constructor and stateChanged share. The constructor builds the frame without showing it, and
 * showStats must be called to display it.
 */
package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.vocabulary.Vocabulary;

import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows basic statistics about the algorithm setting and the document term weights.
 * 
 * The first table displays the collective term statistics, in the second a document can be chosen and its term weights are displayed.
 */
public class Visualisation implements ChangeListener {
		
	JFrame frame;
	JTable documentT;

	public Visualisation(double averageDocLength, int numberOfDocsInCollection,
						 String nameBasicModel, String nameDFR_AE_Norm, String nameDFR_h_Norm,
						 CollectiveTermList termList,
						 List<CompressedDoubleVector> documents,
						 Vocabulary vocabulary) {
		
		// The title joins the three model names with "::".
		frame =  new JFrame("-> " + nameBasicModel + "::" + nameDFR_AE_Norm + "::" + nameDFR_h_Norm);
		
		
		
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BoxLayout (contentPane, BoxLayout.PAGE_AXIS));
		
		// Each rigid area adds a 5-pixel vertical gap between sections of the page-axis layout.
		contentPane.add(Box.createRigidArea(new Dimension(0,5)));
		
		// corpus statistics
		JLabel numberOfDocsL = new JLabel(numberOfDocsInCollection + " docs in corpus.");
		JLabel averageDocLengthL = new JLabel("Average doc length: " + averageDocLength);
		contentPane.add(numberOfDocsL);
		contentPane.add(averageDocLengthL);
		
		contentPane.add(Box.createRigidArea(new Dimension(0,5)));
		
		contentPane.add(new JLabel("SETUP:"));
		JLabel basicModelL = new JLabel("basic model: " + nameBasicModel);
		JLabel nameNorm1L = new JLabel("norm1:       " + nameDFR_AE_Norm);
		JLabel nameNorm2L = new JLabel("norm2:       " + nameDFR_h_Norm);
		contentPane.add(basicModelL);
		contentPane.add(nameNorm1L);
		contentPane.add(nameNorm2L);
		
		contentPane.add(Box.createRigidArea(new Dimension(0,5)));		
		
		// globalTermStatistics
		contentPane.add(new JLabel("COLLECTIVE TERM STATISTICS:"));
		JTable collectiveTermT = new JTable(new VisuTableModel(termList, vocabulary));
		// Clicking a header sorts the view only, and the model still receives model row indexes,
		// so the term-to-row mapping stays intact.
		collectiveTermT.setAutoCreateRowSorter(true);
		
		JScrollPane sp = new JScrollPane(collectiveTermT);
		contentPane.add(sp);
		
		contentPane.add(Box.createRigidArea(new Dimension(0,5)));
		
		// document term weights
		// JSpinner
		contentPane.add(new JLabel("DOCUMENT TERM WEIGHTS:"));
		// The spinner starts at 0 and steps by 1 up to the last document index, so 5 documents
		// give 0 to 4. The document list must not be empty, because SpinnerNumberModel rejects a
		// maximum of -1 below the initial value 0.
		SpinnerModel model = new SpinnerNumberModel(0, 0, documents.size()-1, 1);
		JSpinner docSpinner = new JSpinner(model);
		docSpinner.addChangeListener(this);
		contentPane.add(docSpinner);
		
		contentPane.add(Box.createRigidArea(new Dimension(0,5)));
				
		// DocTable
		documentT = new JTable( new DocTableModel(documents, vocabulary) );
		documentT.setAutoCreateRowSorter(true);
		JScrollPane sp2 = new JScrollPane(documentT);
		contentPane.add(sp2);
		
	}
	
	/**
	 * Shows the Statistics.
	 */
	public void showStats() {		
		// pack sizes the frame to its components' preferred sizes before it becomes visible.
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// get spinner value/model
		JSpinner mySpinner = (JSpinner)e.getSource();
		SpinnerNumberModel myModel = (SpinnerNumberModel)mySpinner.getModel();
		// The cast to Integer holds because the model was built from int arguments.
		int i = (Integer)myModel.getNumber();
		// set new document
		DocTableModel tableModel = (DocTableModel)this.documentT.getModel();
		tableModel.setCurrentDocument(i);
		
	}
	
}
