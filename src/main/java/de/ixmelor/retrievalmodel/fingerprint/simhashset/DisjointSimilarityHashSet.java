package de.ixmelor.retrievalmodel.fingerprint.simhashset;

import de.ixmelor.common.hashfunction.HashFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

/** 
 * This {@code SimilarityHashSet} implementation provides a {@code Set} that can 
 * efficiently find similar {@code Object}s provided a {@code HashFunction[]};
 * by similar we mean {@code Object}s that would yield the same 
 * hash when using the {@code HashFunction[]}.
 * <p>
 * This {@code Set} implementation keeps one separate map per 
 * {@code HashFunction}. Each item is stored in every map under the hash of 
 * the corresponding {@code HashFunction}.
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
 * using the {@link Collections#synchronizedSet Collections.synchronizedSet}
 * method.  This is best done at creation time, to prevent accidental			
 * unsynchronized access to the SimilarityHashSet instance.
 * 
 * @param <K> 
 *            the type of the objects that this {@code SimilarityHashSet} can 
 *            store.
 * 
 * @see Set
 * @see Collection
 * @see Collections#synchronizedSet(java.util.Set)
 */
public class DisjointSimilarityHashSet<K> extends SimilarityHashSet<K> {
	
	/** The id of serialization. */
	private static final long serialVersionUID = -4192693822537642728L;

	/** The array of hash functions. */
	protected HashFunction[] hashFunctions;
	
	/** The maps of this similarity hash set, one per hash function. */
	protected ArrayList<HashMap<BigInteger, Set<K>>> maps; 
	
	/** The size of this similarity hash set. */
	protected int size;
	
	/**
	 * Constructs a new, empty {@code DisjointSimilarityHashSet} without any 
	 * {@code HashFunction}s.
	 */
	public DisjointSimilarityHashSet() {
		// Externalizable requires a public no-argument constructor, and readExternal then
		// overwrites all three fields. With no hash functions, add stores nothing and returns
		// false.
		this(new HashFunction[0]);
	}
	
	/**
	 * Constructs a new, empty {@code DisjointSimilarityHashSet} with the 
	 * provided {@code HashFunction}[]. 
	 * 
	 * @param hashFunctions 
	 *            the array of {@code HashFunction}s to be included
	 */
	public DisjointSimilarityHashSet(HashFunction[] hashFunctions) {
		// The caller's array is kept, not copied, so later changes to it change which buckets
		// lookups reach.
		this.hashFunctions = hashFunctions;
		this.maps = new ArrayList<>();
		// maps.get(i) belongs to hashFunctions[i]. Every loop pairs them by index and is bounded
		// by maps.size(), so both must keep the same length.
		for (int i = 0; i < hashFunctions.length; i++) {
			maps.add(new HashMap<BigInteger, Set<K>>());
		}
		size = 0;
	}

	/* (non-Javadoc)
	 * @see java.util.Set#size()
	 */
	@Override
	public int size() {
		return this.size;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		if (this.size == 0) { 
			return true; 
		} else { 
			return false; 
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#contains(java.lang.Object)
	 */
	@Override
	public boolean contains(Object o) {
		// Each function consults only its own map, so equal hash values from different functions
		// never share a bucket.
		for (int i = 0; i < this.maps.size(); i++) {
			BigInteger hash = this.hashFunctions[i].hash(o);
			Set<K> set = this.maps.get(i).get(hash);
			if (set != null && set.contains(o)) {
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * Returns an iterator over the elements in a random map this 
	 * {@code SimilarityHashSet} wraps.
	 * The elements are returned in no particular order.
	 *
	 * @return an Iterator over the elements in this set 
	 * 
	 * @see	ConcurrentModificationException
	 */
	@Override
	public Iterator<K> iterator() {
		// Every add files an element in exactly one bucket of each map, so iterating one map sees
		// each added element once. With no hash functions, nextInt(0) throws
		// IllegalArgumentException.
		Random rand = new Random();
		int i = rand.nextInt(this.maps.size());
		return new SimilaritySetIterator<K>(this.maps.get(i).values().iterator());
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#toArray()
	 */
	@Override
	public Object[] toArray() {
		return this.toArray(new Object[0]);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#toArray(T[])
	 */
	@Override
	public <T> T[] toArray(T[] array) {
		Random rand = new Random();
		int i = rand.nextInt(this.maps.size());
		// One map holds each added element once, in one of its buckets.
		Set<K> elements = new HashSet<K>();
		for (Set<K> set : this.maps.get(i).values()) {
			elements.addAll(set);
		}
		return elements.toArray(array);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#add(java.lang.Object)
	 */
	@Override
	public boolean add(K o) {
		boolean add = false;
		// With 3 hash functions an element goes into 3 buckets, one per map, yet size grows by at
		// most 1.
		for (int i = 0; i < this.maps.size(); i++) {
			BigInteger hash = this.hashFunctions[i].hash(o);
			Set<K> set = this.maps.get(i).get(hash);
			if (set == null) {
				set = new HashSet<K>();
				this.maps.get(i).put(hash, set);
			}
			// set.add runs for every map; the flag only records whether any bucket lacked the
			// element.
			add |= set.add(o);
		}
		if (add) {
			this.size++;
		}
		return add;
	}
	
	/**
	 * This method adds an element under the hashes generated from another 
	 * object.
	 * 
	 * @param hashable 
	 *            the object to hash with
	 * @param saveable 
	 *            the object to save 
	 * 
	 * @return whether the map changed
	 */
	@Override
	public boolean add(Object hashable, K saveable) {
		// The element is filed under the hashes of hashable. A later contains or remove on
		// saveable hashes saveable, so it reaches only the buckets where both objects hash alike.
		boolean add = false;
		for (int i = 0; i < this.maps.size(); i++) {
			BigInteger hash = this.hashFunctions[i].hash(hashable);
			Set<K> set = this.maps.get(i).get(hash);
			if (set == null) {
				set = new HashSet<K>();
				this.maps.get(i).put(hash, set);
			}
			add |= set.add(saveable);
		}
		if (add) {
			this.size++;
		}
		return add;
	}
	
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
	@Override
	public Set<K> getSimilar(Object o) {
		// A fresh set is returned, so callers can change it without touching the buckets. Elements
		// found in several maps appear once.
		Set<K> similar = new HashSet<K>();
		for (int i = 0; i < this.maps.size(); i++) {
			BigInteger hash = this.hashFunctions[i].hash(o);
			Set<K> set = this.maps.get(i).get(hash);
			if (set != null) {
				similar.addAll(set);
			}
		}
		return similar;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object o) {
		boolean remove = false;
		// An element removed from several maps still decrements size once, and emptied buckets
		// stay in their maps.
		for (int i = 0; i < this.maps.size(); i++) {
			BigInteger hash = this.hashFunctions[i].hash(o);
			Set<K> set = this.maps.get(i).get(hash);
			if (set != null) {
				remove |= set.remove(o);
			}
		}
		if (remove) { 
			this.size--; 
		}
		return remove;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#containsAll(java.util.Collection)
	 */
	@Override
	public boolean containsAll(Collection<?> c) {
		// There is no early exit: every element is checked, and an empty collection gives true.
		boolean contains = true;
		Iterator<?> iter = c.iterator();
		while (iter.hasNext()) {
			if (!this.contains(iter.next())) {
				contains = false;
			}
		}
		return contains;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends K> c) {
		boolean add = false;
		Iterator<? extends K> iter = c.iterator();
		while (iter.hasNext()) {
			if (this.add(iter.next())) {
				add = true;
			}
		}
		return add;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#retainAll(java.util.Collection)
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		boolean retain = false;
		Iterator<Set<K>> iter;
		Set<K> removed = new HashSet<K>();
		for (int i = 0; i < this.maps.size(); i++) {
			iter = this.maps.get(i).values().iterator();
			while (iter.hasNext()) {
				Set<K> set = iter.next();
				removed.addAll(set);
				if (set.retainAll(c)) { 
					retain = true;
				}
			}
		}
		// An element leaves its bucket in each map but was counted once.
		removed.removeAll(c);
		this.size -= removed.size();
		return retain;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#removeAll(java.util.Collection)
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		boolean remove = false;
		for (int i = 0; i < this.maps.size(); i++) {
			Iterator<?> iter = c.iterator();
			while (iter.hasNext()) {
				if (this.remove(iter.next())) {
					remove = true;
				}
			}
		}
		return remove;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Set#clear()
	 */
	@Override
	public void clear() {
		// The maps themselves are kept and only emptied, so the index pairing with hashFunctions
		// survives.
		for (int i = 0; i < this.maps.size(); i++) {
			this.maps.get(i).clear();
		}
		this.size = 0;
	}
	
	/**
	 * This is an iterator that iterates all elements in the provided iterator. 
	 * 
	 * @param <L> 
	 *            the type of the elements that this iterator can iterate. 
	 */
	private class SimilaritySetIterator<L> implements Iterator<L> {
		
		/** The list of iterators over each set. */
		private ArrayList<Iterator<L>> iters;
		
		/** The iterator over the iterators. */
		private Iterator<Iterator<L>> iter;
		
		/** The current iterator. */
		private Iterator<L> curIter;
		
		/** The element that next returned last. */
		private L last;
		
		/**
		 * Creates a new instance of {@code SimilaritySetIterator} with the 
		 * provided iterator which iterates over the sets.
		 * 
		 * @param setIter 
		 *            the iterator over the sets
		 */
		public SimilaritySetIterator(Iterator<Set<L>> setIter) {
			// This takes a snapshot of the bucket iterators; buckets put into the map afterwards
			// are not visited.
			this.iters = new ArrayList<Iterator<L>>();
			while (setIter.hasNext()) {
				this.iters.add(setIter.next().iterator());
			}
			this.iter = this.iters.iterator();
			// without any sets there is nothing to iterate
			this.curIter = this.iter.hasNext() ? this.iter.next()
					: Collections.<L>emptyIterator();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			boolean next = false;
			// Only hasNext moves on to the next bucket, and next calls it first.
			if (this.curIter.hasNext()) {
				next = true;
			} else {
				// skip sets that are empty
				while (this.iter.hasNext()) {
					this.curIter = this.iter.next();
					if (this.curIter.hasNext()) {
						next = true;
						break;
					}
				}
			}
			return next;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public L next() {
			if (this.hasNext()) {
				return this.last = this.curIter.next();
			} else {
				throw new NoSuchElementException();
			}
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			this.curIter.remove();
			// The element leaves the other maps too, and is no longer counted.
			if (!DisjointSimilarityHashSet.this.remove(this.last)) {
				DisjointSimilarityHashSet.this.size--;
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// readExternal reads the same three values in this order, so changing one side alone
		// breaks deserialization.
		out.writeObject(this.hashFunctions);
		out.writeObject(this.maps);
		out.writeInt(this.size);
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, 
													ClassNotFoundException {
		this.hashFunctions = (HashFunction[]) in.readObject();
		this.maps = (ArrayList<HashMap<BigInteger, Set<K>>>) in.readObject();
		this.size = in.readInt();
	}
	
	/**
	 * Calculates the average number of keys per map of this disjoint 
	 * similarity hash set, relative to its size.
	 * 
	 * @return 
	 *            the average number of keys per map divided by the size of 
	 *            this disjoint similarity hash set.
	 */
	public double loadFactor() {
		double sum = 0.0;
		Iterator<HashMap<BigInteger, Set<K>>> iter = this.maps.iterator();
		while (iter.hasNext()) {
			sum += iter.next().keySet().size();
		}
		// For example, two maps with 10 and 6 keys and a size of 8 give 16 / 2 / 8 = 1.0. This is
		// double division and never throws: a size of 0 yields NaN or Infinity, and no maps yields
		// NaN.
		return sum / this.maps.size() / this.size;
	}

}
