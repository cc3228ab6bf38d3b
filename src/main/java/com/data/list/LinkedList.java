/*
 * Singly linked list reachable only through head, with zero-based positions for the IListDS
 * operations. Every positional method walks from head counting nodes, since no size or tail is
 * stored. Nothing is thrown: a bad position or empty list makes a method print through Print and
 * return false, null or -1.
 */
package com.data.list;

public class LinkedList<T>  implements IListDS<T>{
    /**
     * Null head is the empty state that IsEmpty, Clear and each traversal rely on.
     */
    private Node<T> head = null;

    public Node<T> getHead() {
        return head;
    }

    public void setHead(Node<T> head) {
        this.head = head;
    }

    @Override
    public int GetLength() {
        // The count comes from walking every node, so it stays right even after setHead swaps in
        // another chain.
        Node<T> currNode = head;
        int length = 0;
        while(currNode != null){
            length++;
            currNode = currNode.getNext();
        }
        return length;
    }

    @Override
    public void Clear() {
       this.head = null;
    }

    @Override
    public boolean IsEmpty() {
        return head == null;
    }

    @Override
    public void Append(T data) {
        Node<T> newNode = new Node<T>(data);
        // The tail is found by walking from head on each call, so n appends cost quadratic time
        // overall.
        if(this.head!=null){
            Node<T> currNode = head;
            while(currNode.getNext()!=null){
                currNode = currNode.getNext();
            }
            currNode.setNext(newNode);
        }
        else this.head = newNode;
    }

    @Override
    public boolean Insert(T data, int pos) {
        boolean success = true;
        // An empty list is rejected even for pos 0, so the first element must come from Append.
        if(!IsEmpty() && pos>=0){
            Node<T> newNode = new Node<T>(data);
            if(pos == 0){
                newNode.setNext(head);
                head = newNode;
            }
            else{
                Node<T> currNode = head.getNext();
                Node<T> preNode = head;
                int index = 1;
                // The walk stops at the last node. With nodes A,B,C, pos 2 ends with preNode B and
                // currNode C and inserts between them; pos 3 stops at index 2 and fails, so a new
                // tail needs Append.
                while (currNode != null && currNode.getNext()!=null && index < pos){
                    preNode = currNode;
                    currNode = currNode.getNext();
                    index++;
                }
                if (index == pos){
                    newNode.setNext(currNode);
                    preNode.setNext(newNode);
                }
                else{
                    Print("The position is error");
                    success = false;
                }
            }
        }
        else {
            Print("The list is empty");
            success = false;
        }
        return success;
    }

    @Override
    public T Delete(int pos) {
        T data = null;
        if(!IsEmpty() && pos>=0){
            if(pos == 0){
                data = head.getData();
                head = head.getNext();
            }
            else{
                Node<T> preNode = head;
                Node<T> currNode = head.getNext();
                int index = 1;
                // With A,B,C and pos 2 this ends at C with index 2, which is unlinked from B and
                // returned; pos 3 stops at index 2 and yields null.
                while (currNode != null && currNode.getNext()!=null && index < pos) {
                    index++;
                    preNode = currNode;
                    currNode = currNode.getNext();
                }
                if (currNode != null && index == pos){
                    preNode.setNext(currNode.getNext());
                    data = (T)currNode.getData();
                }
                else {
                    data = null;
                    Print("The position is out of range");
                }

            }
        }
        else{
            data = null;
            Print("The Link is empty");
        }
        return data;
    }

    @Override
    public T GetElem(int pos) {
        T data = null;
        if (IsEmpty())
            Print("The list is empty");
        else{
            Node<T> currNode = head;
            int index = 0;
            // A negative pos never enters the loop and fails the index check, and null marks both
            // an empty list and a bad position.
            while (currNode.getNext()!=null && index < pos){
                currNode = currNode.getNext();
                index++;
            }
            if (index == pos){
                data = currNode.getData();
            }
            else
            Print("The position is out of range");
        }
        return  data;
    }

    /**
     * 获取给定数据第一次出现的位置
     *
     * @param data 带定位置数据
     * @return给定数据第一次出现的位置，如果没有查到返回-1
     */
    @Override
    public int Locate(T data) {
        int pos;
        if (IsEmpty()) {
            Print("The list is empty");
            pos = -1;
        }
        else {
            Node<T> currNode = new Node<T>();
            currNode = head;
            pos = 0;
            // The first node whose data equals the argument wins; running off the end leaves
            // currNode null, mapped to -1.
            while(currNode!=null && !currNode.getData().equals(data)){
                pos++;
                currNode = currNode.getNext();
            }
            if (currNode == null)
                pos = -1;
        }
        return pos;
    }

    /**
     * All error reporting goes to standard output through this.
     */
    public static void Print(String str){
        System.out.println(str);
    }
}
