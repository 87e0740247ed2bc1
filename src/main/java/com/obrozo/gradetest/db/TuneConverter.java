/*
 * Specialises BaseListConverter for Tune by returning Tune.class as its element class.
 */
package com.obrozo.gradetest.db;

import com.obrozo.gradetest.data.Tune;

public class TuneConverter extends BaseListConverter<Tune> {

    @Override
    protected Class<Tune> getElementClass() {
        return Tune.class;
    }
}
