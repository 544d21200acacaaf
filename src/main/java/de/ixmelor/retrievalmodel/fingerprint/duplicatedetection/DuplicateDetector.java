/*
 * Contract for deciding whether one text likely duplicates another.
 */
package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

public interface DuplicateDetector {

	public boolean isDuplicate(String d1, String d2);

	public boolean isDuplicate(String d1, String d2, boolean remeberD1);

}
