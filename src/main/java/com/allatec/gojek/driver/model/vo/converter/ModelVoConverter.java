/*
 * Base for converters between a BaseModel subclass and its BaseVO form. Subclasses implement the
 * single-object methods and inherit list versions. These create each target reflectively and
 * convert the input element by element.
 */
package com.allatec.gojek.driver.model.vo.converter;

import com.allatec.gojek.driver.model.BaseModel;
import com.allatec.gojek.driver.model.vo.BaseVO;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class ModelVoConverter<M extends BaseModel, V extends BaseVO> {

    private static final String TAG = ModelVoConverter.class.getSimpleName();

    public abstract void convertModelToVo(M model, V vo);

    /**
     * The reflection works only when the runtime class extends ModelVoConverter directly with
     * concrete type arguments, since getGenericSuperclass looks one level up; index 1 is V. Each
     * VO needs an accessible no-argument constructor.
     */
    public void convertModelToVo(List<M> models, List<V> vos) {
        if (vos == null) {
            vos = new ArrayList<V>();
        }

        // The VO class is taken from the concrete subclass's generic type arguments
        Class<V> voClass = (Class<V>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        for (M model : models) {
            V vo;
            try {
                vo = voClass.newInstance();
                convertModelToVo(model, vo);
                vos.add(vo);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void convertVoToModel(M model, V vo);

    public void convertVoToModel(List<M> models, List<V> vos) {
        if (models == null) {
            models = new ArrayList<M>();
        }
        // Index 0 of the same type arguments is M, the model class.
        Class<M> modelClass = (Class<M>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // vos must not be null. Each model is created, converted from its VO and appended, and a
        // failed instantiation drops only that element.
        for (V vo : vos) {
            M model;
            try {
                model = modelClass.newInstance();
                convertVoToModel(model, vo);
                models.add(model);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
