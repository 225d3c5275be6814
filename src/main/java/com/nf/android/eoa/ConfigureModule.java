/*
 * Guice module binding ActiveRecordBase to DatabaseProvider as an eager singleton, so the database
 * is opened when the injector is built.
 */
package com.nf.android.eoa;

import com.google.inject.AbstractModule;
import com.nf.android.eoa.db.DatabaseProvider;

import org.torvebex.activerecord.ActiveRecordBase;

public class ConfigureModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ActiveRecordBase.class).toProvider(DatabaseProvider.class).asEagerSingleton();
    }
}
