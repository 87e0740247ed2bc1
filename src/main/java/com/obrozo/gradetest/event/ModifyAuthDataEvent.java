/*
 * Carries a list of AuthProperty entries given at construction; the getter returns that same list,
 * so edits by one receiver are seen by others.
 */
package com.obrozo.gradetest.event;

import com.obrozo.gradetest.data.AuthProperty;

import java.util.List;

public class ModifyAuthDataEvent {

    private List<AuthProperty> authProperties;

    public ModifyAuthDataEvent(List<AuthProperty> authProperties) {
        this.authProperties = authProperties;
    }

    public List<AuthProperty> getAuthProperties() {
        return authProperties;
    }

}
