/*
 * A stack on a LinkedList: push and pop both work at the list's head.
 */
package com.lanrato.h5gamessdk.model;

import java.util.LinkedList;

/**
 * 后进先出的栈，getFirst 取栈顶，空栈时为 null
 */
public class SDKStack<T> {

    private final LinkedList<T> items = new LinkedList<T>();

    public void push(T item) {
        items.addFirst(item);
    }

    public T pop() {
        // On an empty stack this throws NoSuchElementException, unlike getFirst, so check empty
        // first.
        return items.removeFirst();
    }

    public T getFirst() {
        return items.peekFirst();
    }

    public boolean empty() {
        return items.isEmpty();
    }
}
