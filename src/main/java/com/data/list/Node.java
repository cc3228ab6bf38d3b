package com.data.list;

/**
 * 链表结点
 */
public class Node<T> {
	private T data;
	private Node<T> next;

	public Node() {
	}

	public Node(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public Node<T> getNext() {
		return next;
	}

	public void setNext(Node<T> next) {
		this.next = next;
	}
}
