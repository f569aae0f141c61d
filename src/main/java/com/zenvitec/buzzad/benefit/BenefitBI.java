package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.BIDatabase;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;
import com.zenvitec.bi.data.repository.event.local.MainThreadExecutor;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.domain.EventsRepository;
import com.zenvitec.bi.entity.AppInfo;
import com.zenvitec.bi.entity.Event;
import com.zenvitec.buzzad.benefit.base.R;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The SDK's analytics: events are kept in the local event store and uploaded in batches to the
 * analytics server named by the setting zenvitec_bi_events_url. Call on the main thread.
 */
public final class BenefitBI {
    private static Context repositoryContext;
    private static EventsRepository repository;
    private static BIDatabase database;

    private BenefitBI() {
    }

    public static void trackEvent(String unitId, String type, String name, Map<String, ?> attributes) {
        getRepository().saveEvent(new Event(parseUnitId(unitId), type, name, attributes, System.currentTimeMillis()));
    }

    /** The local event store of the SDK's current context. */
    public static synchronized BIDatabase getDatabase() {
        getRepository();
        return database;
    }

    private static synchronized EventsRepository getRepository() {
        BuzzAdBenefit sdk = BuzzAdBenefit.getInstance();
        Context context = sdk.getContext();
        if (repository == null || repositoryContext != context) {
            MainThreadExecutor mainExecutor = new MainThreadExecutor();
            AppInfoHolder appInfoHolder = new AppInfoHolder();
            appInfoHolder.setAppInfo(new AppInfo(context.getResources().getInteger(R.integer.zenvitec_bi_period_seconds)));
            if (database != null) database.close();
            database = BIDatabase.create(context, "zenvitec-bi.db");
            repository = new EventsDataRepository(
                    new EventsLocalDataSource(database.eventDao(), new EventFilter()),
                    new EventsRemoteDataSource(context.getString(R.string.zenvitec_bi_events_url), sdk.getConfig().getAppId(),
                            new OkHttpClient(), mainExecutor),
                    new EventDataEntityMapper(),
                    appInfoHolder);
            repositoryContext = context;
        }
        return repository;
    }

    private static Long parseUnitId(String unitId) {
        try {
            return unitId == null ? null : Long.valueOf(unitId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
