/*
 * Builds the view and model objects of an activity presenter by reflection in onCreate, then lets
 * the view lay itself out on this activity. The static helpers typeArguments and newInstance are
 * shared with MvpBaseFrag.
 */
package com.example.alex.mvplibrary.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.alex.mvplibrary.view.MvpBaseView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity as presenter. The view and model types come from the subclass's type arguments:
 * create runs before the view is set up, created after.
 */
public abstract class MvpBaseAct<V extends MvpBaseView, M> extends AppCompatActivity {
    protected V mvpView;
    protected M mvpModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
        // Example: for MainActivity extends MvpBaseAct<MainView, MJpModel>, the walk stops at the
        // first parameterized superclass and yields MainView, then MJpModel. The model exists
        // before attach, so view hooks may already use it.
        Type[] types = typeArguments(getClass());
        mvpView = (V) newInstance(types[0]);
        mvpModel = (M) newInstance(types[1]);
        mvpView.attach(this, savedInstanceState);
        created(savedInstanceState);
    }

    public void create(Bundle saveInstance) {
    }

    public void created(Bundle saveInstance) {
    }

    public static Type[] typeArguments(Class<?> cls) {
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
    }

    public static Object newInstance(Type type) {
        try {
            // The type needs an accessible no-argument constructor. Any failure, including a type
            // argument that is not a plain class, is rethrown as IllegalStateException naming the
            // type.
            return ((Class<?>) type).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }
}
