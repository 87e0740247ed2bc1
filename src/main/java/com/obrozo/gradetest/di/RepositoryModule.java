/*
 * Wraps an ApiService in a new ApiRepository for RepositoryModule_ProvideRepositoryFactory.
 */
package com.obrozo.gradetest.di;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;

public abstract class RepositoryModule {

    static ApiRepository createRepository(ApiService service) {
        return new ApiRepository(service);
    }
}
