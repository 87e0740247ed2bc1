/*
 * Assigns apiRepository directly, which works only because that field is package-private and this
 * class shares its package.
 */
package com.obrozo.gradetest.module.auth;

import com.obrozo.gradetest.repo.ApiRepository;

public final class MyInformationActivity_MembersInjector {

    public static void injectRepository(MyInformationActivity instance,
            ApiRepository repository) {
        instance.apiRepository = repository;
    }
}
