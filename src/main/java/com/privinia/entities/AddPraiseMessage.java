/*
 * Bare data holder with public fields for a user, a news id string and a time.
 */
package com.privinia.entities;

public class AddPraiseMessage {

    public User user;
    
    public String newId;
    
    public long time;
}
