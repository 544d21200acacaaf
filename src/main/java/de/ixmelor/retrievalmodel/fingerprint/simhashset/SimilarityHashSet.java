package de.ixmelor.retrievalmodel.fingerprint.simhashset;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** 
 * This {@code Set} implementation provides a {@code Set} that can efficiently 
 * find similar {@code Object}s provided a {@code HashFunction} array;  note that 
 * by similar we mean {@code Object}s that would yield the same hash 
 * when hashed using the {@code HashFunction} array.
 * <p>
 * Note that this implementation is <b>not</b> synchronized.  If multiple 
 * threads access a SimilarityHashSet instance concurrently, and at least one of
 * the threads modifies the {@code SimilarityHashSet} structurally, it
 * <i>must</i> be synchronized externally.  (A structural modification is any 
 * operation that adds or deletes one or more elements; merely setting the value
 * of an element is not a structural modification.) This is typically 
 * accomplished by synchronizing on some object that naturally encapsulates			
 * the SimilarityHashSet. 
 * If no such object exists, the SimilarityHashSet should be "wrapped"				             
 * using the {@link java.util.Collections#synchronizedSet(Set) 
 * Collections.synchronizedSet} method.  This is best done at creation time, to 
 * prevent accidental unsynchronized access to the SimilarityHashSet instance.
 * 
 * @param <K> 
 *            the type of the objects that this {@code SimilarityHashSet} can 
 *            store.
 * 
 * @see Set
 * @see Collection
 * @see java.util.Collections#synchronizedSet(java.util.Set)
 */
public abstract class SimilarityHashSet<K> implements Set<K>, Externalizable {
	
	/* (non-Javadoc)
	 * @see java.util.Set#size()
	 */
	@Override
	public abstract int size();
	
	/* (non-Javadoc)
	 * @see java.util.Set#isEmpty()
	 */
	@Override
	public abstract boolean isEmpty();
	
	/* (non-Javadoc)
	 * @see java.util.Set#contains(java.lang.Object)
	 */
	@Override
	public abstract boolean contains(Object o);
	
	/** 
	 * Returns an iterator over the elements in this {@code SimilarityHashSet}.
	 * The elements are returned in no particular order.
	 *
	 * @return an Iterator over the elements in this set 
	 * 
	 * @see	ConcurrentModificationException
	 */
	@Override
	public abstract Iterator<K> iterator();
	
	/* (non-Javadoc)
	 * @see java.util.Set#toArray()
	 */
	@Override
	public abstract Object[] toArray();
	
	/* (non-Javadoc)
	 * @see java.util.Set#toArray(T[])
	 */
	@Override
	public abstract <T> T[] toArray(T[] a);
	
	/* (non-Javadoc)
	 * @see java.util.Set#add(java.lang.Object)
	 */
	@Override
	public abstract boolean add(K o);
	
	/**
	 * Returns the elements that are similar to the provided object.
	 * 
	 * @param o 
	 *            the object whose similar will be returned
	 * 
	 * @return
	 *            A {@code Set} of {@code Objects} that, with this
	 *            {@code SimilarityHashSet} {@code HashFunction}[], hash to the 
	 *            same value.
	 */
	public abstract Set<K> getSimilar(Object o);
	
	/**
	 * This method adds an element under the hashes generated from another 
	 * object.
	 * 
	 * @param hashable 
	 *            the object to hash with
	 * @param saveable 
	 *            the object to save 
	 * 
	 * @return 
	 *            {@code true} when the map changed
	 */
	public abstract boolean add(Object hashable, K saveable);
	
	/* (non-Javadoc)
	 * @see java.util.Set#remove(java.lang.Object)
	 */
	@Override
	public abstract boolean remove(Object o);
	
	/* (non-Javadoc)
	 * @see java.util.Set#containsAll(java.util.Collection)
	 */
	@Override
	public abstract boolean containsAll(Collection<?> c);

	/* (non-Javadoc)
	 * @see java.util.Set#addAll(java.util.Collection)
	 */
	@Override
	public abstract boolean addAll(Collection<? extends K> c);
	
	/* (non-Javadoc)
	 * @see java.util.Set#retainAll(java.util.Collection)
	 */
	@Override
	public abstract boolean retainAll(Collection<?> c);
	
	/* (non-Javadoc)
	 * @see java.util.Set#removeAll(java.util.Collection)
	 */
	@Override
	public abstract boolean removeAll(Collection<?> c);
	
	/* (non-Javadoc)
	 * @see java.util.Set#clear()
	 */
	@Override
	public abstract void clear();
	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public abstract void writeExternal(ObjectOutput out) throws IOException;
	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public abstract void readExternal(ObjectInput in) throws IOException, 
															ClassNotFoundException;

}
