/*
 * Wraps a Jama singular value decomposition m = U·S·Vᵀ, computed once in the constructor, and
 * slices rank-k pieces from it on demand. getLSIReducedDocMatrix gives each column of m as a
 * k-dimensional vector. getQueryMatrix and getTermProjectionMatrix build the fold-in matrices
 * Uk·Sk⁻¹ and Vk·Sk⁻¹ and cache them per k.
 */
package de.ixmelor.retrievalmodel;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import de.ixmelor.common.logging.Debug;
import de.ixmelor.document.deprecated.Document;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LSI {

	private SingularValueDecomposition svd = null;
	private Matrix VkT = null;
	private Matrix Q = null;
	private Matrix T = null;
	
	public LSI( Matrix m ) {
		Debug.print( 10, "performing SVD..." );
		svd = m.svd();
		Debug.println( 10, "done." );
	}

	public Matrix getLSIReducedDocMatrix( int k ) {
		Matrix V = svd.getV();
		System.out.println( "matrix V has " + V.getRowDimension() + " rows and " + V.getColumnDimension() + " columns.");
		Debug.print( 10, "getting submatrix..." );
		
		Matrix VT = V.transpose();
		System.out.println( "matrix VT has " + VT.getRowDimension() + " rows and " + VT.getColumnDimension() + " columns.");
		
		
		// Keeps the first k rows of Vᵀ, one k-dimensional column per column of m; Jama orders
		// singular values descending, so these rows belong to the k largest.
		VkT = VT.getMatrix( 0, k-1, 0, VT.getColumnDimension()-1 );
		Debug.println( 10, "done." );
		
		return VkT;
	}

	public Matrix saveLSIReducedDocMatrix(String filename, int destDimension) {
		Matrix reduced = getLSIReducedDocMatrix(destDimension);
	    try {
		      PrintWriter out = new PrintWriter(new FileWriter( filename+".lsimatrix"));
		      // Jama prints each entry with width 5 and 3 decimal places.
		      reduced.print(out, 5, 3);
			  out.flush();
		      out.close();
	    }
	    catch (IOException ioe) {
	      // The IOException is rethrown unchecked, so callers see a RuntimeException.
	      throw new RuntimeException("I/O error, can't write to " + filename);
	    }
	    return reduced;
	}
	
	public Matrix getUk( int k ) {
		Matrix U = svd.getU();
		Matrix Uk = U.getMatrix( 0, U.getRowDimension()-1, 0, k-1 );
		return Uk;
	}
	
	public Matrix getSk( int k ) {
		Matrix S = svd.getS();
		Matrix Sk = S.getMatrix( 0, k-1, 0, k-1 );
		return Sk;
	}
	
	public Matrix getVkT( int k ) {
		Matrix V = svd.getV();
		Matrix VT = V.transpose();
		Matrix VkT = VT.getMatrix( 0, k-1, 0, VT.getColumnDimension()-1 );
		return VkT;
	}

	public Matrix getQueryMatrix( int destDimension ) {
		// Q is kept for later calls with the same destDimension.
		if( Q == null || Q.getColumnDimension() != destDimension ) {
			int k = destDimension;
			
			Matrix U = svd.getU();
			Matrix S = svd.getS();
			Matrix V = svd.getV();
			
			Matrix Uk = U.getMatrix( 0, U.getRowDimension()-1, 0, k-1 );
			Matrix Sk = S.getMatrix( 0, k-1, 0, k-1 );
			Matrix VT = V.transpose();
			Matrix VkT = VT.getMatrix( 0, k-1, 0, VT.getColumnDimension()-1 );
		
			// If any of the first k singular values is zero, Sk is singular and Jama's inverse
			// throws, so k should not exceed rank().
			Matrix Sk_inverse = Sk.inverse();
			Q = Uk.times( Sk_inverse );
		}
		
		return Q;
	}
	
	public Matrix getTermProjectionMatrix( int destDimension ) {
		// Cached like Q.
		if( T == null || T.getColumnDimension() != destDimension ) {
			int k = destDimension;
			
			Matrix U = svd.getU();
			Matrix S = svd.getS();
			Matrix V = svd.getV();
			
			Matrix Uk = U.getMatrix( 0, U.getRowDimension()-1, 0, k-1 );
			Matrix Sk = S.getMatrix( 0, k-1, 0, k-1 );
			Matrix Vk = V.getMatrix( 0, V.getRowDimension()-1, 0, k-1 );
		
			Matrix Sk_inverse = Sk.inverse();
			// Vk has one row per column of m, so T maps a vector over the columns of m into the
			// same k-dimensional space.
			T = Vk.times( Sk_inverse );
		}
		
		return T;
	}
	
	public Matrix project( Document d, int destDimension ) {
		Matrix query = getQueryMatrix( destDimension );
		
		return query;
	}
	
	public double[] getSingularValues() {
		return svd.getSingularValues();
	}
	
	public int rank() {
		return svd.rank();
	}
	
}
