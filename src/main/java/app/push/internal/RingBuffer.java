/*
 * Fixed-capacity collection that keeps the most recent items, overwrites the oldest once full, and
 * iterates from oldest to newest.
 */
package app.push.internal;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Minimalistic Ring Buffer implementation. It does not deal with concurrency.
 * 
 */
public final class RingBuffer<E> extends AbstractCollection<E> {
    
    public Object[] items;
    public int count;
    public int writeIndex;
    
    // -----
    public RingBuffer(final int capacity) {
        
        // Capacity must be positive; with zero, the first add indexes an empty array and throws.
        this.items = new Object[capacity];
        this.count = 0;
        this.writeIndex = 0;
    }
    
    // -----
    @Override
    public final boolean add(final E object) {
        
        this.items[this.writeIndex] = object;
        
        this.writeIndex = ((this.writeIndex + 1) % this.items.length);
        this.count = Math.min(this.count + 1, this.items.length);
        
        return true;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final Iterator<E> iterator() {
        
        return new Iterator<E>() {
            
            public int index = 0;
            
            @Override
            public final boolean hasNext() {
                return this.index < count;
            }
            
            @Override
            public final E next() {
                
                // The oldest item sits count places behind writeIndex, and adding items.length
                // keeps the operand non-negative. Capacity 3 after adding a, b, c, d holds [d, b,
                // c] with writeIndex 1, so indexes 0 to 2 read slots 1, 2 and 0: b, c, d.
                final int readIdx = ((writeIndex - count + items.length + this.index) % items.length);
                
                final E result = (E)items[readIdx];
                this.index++;
                
                return result;
            }
            
            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    
    @Override
    public final int size() {
        return this.count;
    }
    
}
