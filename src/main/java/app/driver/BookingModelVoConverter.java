/*
 * Copies fields between GoKilatPointModel and GoKilatPoint in both directions, and turns a list of
 * models into new GoKilatPoint objects. The mapping crosses names: priority and index, code and
 * bookingOrderNumber, name and type, label and address, address and bookableType. The two static
 * copy methods mirror each other, so a round trip keeps every mapped field.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;
import com.allatec.gojek.driver.model.vo.BaseVO;
import com.allatec.gojek.driver.model.vo.converter.ModelVoConverter;

import java.util.ArrayList;
import java.util.List;

public final class BookingModelVoConverter extends ModelVoConverter<GoKilatPointModel, GoKilatPoint> {

    /**
     * Called through ModelVoConverter, the compiler's bridge casts throw ClassCastException unless
     * given a GoKilatPointModel and a GoKilatPoint.
     */
    @Override
    public final void convertModelToVo(GoKilatPointModel model, GoKilatPoint vo) {
        copyModelToVo(model, vo);
    }

    @Override
    public final void convertVoToModel(GoKilatPointModel model, GoKilatPoint vo) {
        copyVoToModel(model, vo);
    }

    /**
     * Fields are written only into the model the caller passes in. A null goKilatPoint returns
     * before anything is copied.
     */
    public static void copyVoToModel(GoKilatPointModel model, GoKilatPoint goKilatPoint) {
        if (model == null) {
            model = new GoKilatPointModel();
        }

        if (goKilatPoint == null) return;

        model.setId(goKilatPoint.getId());
        model.priority = goKilatPoint.index;
        model.code = goKilatPoint.bookingOrderNumber;
        model.name = goKilatPoint.type;
        model.latitude = goKilatPoint.latitude;
        model.longitude = goKilatPoint.longitude;
        model.label = goKilatPoint.address;
        model.address = goKilatPoint.bookableType;
    }

    /**
     * Writes into the caller's goKilatPoint. A null model returns before any field is set.
     */
    public static void copyModelToVo(GoKilatPointModel model, GoKilatPoint goKilatPoint) {
        if (goKilatPoint == null) {
            goKilatPoint = new GoKilatPoint();
        }
        if (model == null) return;

        goKilatPoint.setId(model.getId());
        goKilatPoint.index = model.priority;
        goKilatPoint.bookingOrderNumber = model.code;
        goKilatPoint.type = model.name;
        goKilatPoint.latitude = model.latitude;
        goKilatPoint.longitude = model.longitude;
        goKilatPoint.address = model.label;
        goKilatPoint.bookableType = model.address;
    }

    /**
     * Each model becomes a new GoKilatPoint appended in list order. Every element must be a
     * GoKilatPointModel, or the loop throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void convertModelToVo(List models, List vos) {
        // Results reach the caller only through the vos list it passes in. A null models list
        // throws NullPointerException at the loop.
        if (vos == null) {
            vos = new ArrayList();
        }
        for (GoKilatPointModel model : (List<GoKilatPointModel>) models) {
            GoKilatPoint left = new GoKilatPoint();
            copyModelToVo(model, left);
            vos.add(left);
        }
    }
}
