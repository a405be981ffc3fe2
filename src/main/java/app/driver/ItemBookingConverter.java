/*
 * Copies the nine item-booking fields (id, job, address, item id, item name, image URL, quantity,
 * price, notes) between the ItemBooking model and its ItemBookingVO value object. The two static
 * methods do the field-by-field copy, one in each direction. The two overridden converter methods
 * delegate to them, so the generic ModelVoConverter contract reuses the same copy logic.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;
import com.allatec.gojek.driver.model.ItemBooking;
import com.allatec.gojek.driver.model.vo.BaseVO;
import com.allatec.gojek.driver.model.vo.ItemBookingVO;
import com.allatec.gojek.driver.model.vo.converter.ModelVoConverter;

public final class ItemBookingConverter extends ModelVoConverter<ItemBooking, ItemBookingVO> {

    /**
     * Overwrites each of the nine model fields with the VO's value. The VO's getters are called
     * unconditionally, so the VO must be non-null.
     */
    public static void copyVoToModel(ItemBooking itemBooking, ItemBookingVO itemBookingVO) {
        if(itemBooking == null)
            itemBooking = new ItemBooking();

        itemBooking.setId(itemBookingVO.getId());
        itemBooking.setJobId(itemBookingVO.getJobId());
        itemBooking.setAddressId(itemBookingVO.getAddressId());
        itemBooking.setItemId(itemBookingVO.getItemId());
        itemBooking.setItemName(itemBookingVO.getItemName());
        itemBooking.setImageUrl(itemBookingVO.getImageUrl());
        itemBooking.setQuantity(itemBookingVO.getQuantity());
        itemBooking.setPrice(itemBookingVO.getPrice());
        itemBooking.setNotes(itemBookingVO.getNotes());
    }

    /**
     * Mirror of copyVoToModel. The model's getters are called unconditionally, so the model must
     * be non-null.
     */
    public static void copyModelToVo(ItemBooking itemBooking, ItemBookingVO itemBookingVO) {
        if(itemBookingVO == null)
            itemBookingVO = new ItemBookingVO();

        itemBookingVO.setId(itemBooking.getId());
        itemBookingVO.setJobId(itemBooking.getJobId());
        itemBookingVO.setAddressId(itemBooking.getAddressId());
        itemBookingVO.setItemId(itemBooking.getItemId());
        itemBookingVO.setImageUrl(itemBooking.getImageUrl());
        itemBookingVO.setItemName(itemBooking.getItemName());
        itemBookingVO.setQuantity(itemBooking.getQuantity());
        itemBookingVO.setPrice(itemBooking.getPrice());
        itemBookingVO.setNotes(itemBooking.getNotes());
    }

    /**
     * Both overrides take the model first and the VO second in either direction; the method name,
     * not the argument order, decides which side is written.
     */
    @Override
    public final void convertModelToVo(ItemBooking model, ItemBookingVO vo) {
        ItemBookingConverter.copyModelToVo((ItemBooking) model, (ItemBookingVO) vo);
    }

    @Override
    public final void convertVoToModel(ItemBooking model, ItemBookingVO vo) {
        ItemBookingConverter.copyVoToModel((ItemBooking) model, (ItemBookingVO) vo);
    }

}
