/*
 * Last-in, first-out stack kept in an ArrayList whose last element is the top; popping an empty
 * stack throws.
 */
package mmtext.datastruct;

import java.util.ArrayList;

/**
 * A last-in, first-out stack.
 */
public class Stack<T> {

	private ArrayList<T> items = new ArrayList<T>();

	public void push(T item) {
		items.add(item);
	}

	public T pop() {
		return items.remove(items.size() - 1);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
