/*
 * A body-type choice with a display name, a door count and an AMSellBodyType, read by Gson and
 * Serializable. Its setters are private, so in code these entries are built only inside this
 * class, by allBodies. allBodies returns a new list of 23 fixed body types, each named from a
 * string resource. equals and hashCode compare only the name and the door count, not bodyType.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;

public class AMSellBodyTypeContainer implements Serializable {
	@SerializedName("name")
	private String name;
	/**
	 * allBodies sets this to -1 for every entry it builds.
	 */
	@SerializedName("doorsNum")
	private int doorsNum;
	/**
	 * Holds the numeric body id together with the same display text as name.
	 */
	@SerializedName("bodyType")
	private AMSellBodyType bodyType;
	
	/**
	 * Only the getters are public; the private setters below are called only from allBodies.
	 */
	public String getName() {
		return name;
	}
	public int getDoorsNum() {
		return doorsNum;
	}
	public AMSellBodyType getBodyType() {
		return bodyType;
	}
	private void setName(String name) {
		this.name = name;
	}
	private void setDoorsNum(int doorsNum) {
		this.doorsNum = doorsNum;
	}
	private void setBodyType(AMSellBodyType bodyType) {
		this.bodyType = bodyType;
	}
	/**
	 * Uses the same two fields as equals, which keeps the two consistent. A null name adds 0.
	 * Example: doorsNum -1 and a null name give 31 * 1 + (-1) = 30, then 31 * 30 + 0 = 930.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + doorsNum;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	/**
	 * Two containers with the same name and door count are equal even when their bodyType ids
	 * differ. A Set or a contains lookup will treat them as one entry.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so an instance of a subclass is never equal to an instance
		// of this class.
		if (getClass() != obj.getClass())
			return false;
		AMSellBodyTypeContainer other = (AMSellBodyTypeContainer) obj;
		if (doorsNum != other.doorsNum)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	/**
	 * Each call builds new objects and reads the names through AMApp.getAMResources(), so the text
	 * follows the resources in effect at call time. The list keeps the order of the add calls, not
	 * the order of the ids.
	 */
	public static List<AMSellBodyTypeContainer> allBodies() {
		List<AMSellBodyTypeContainer> bodies = new ArrayList<AMSellBodyTypeContainer>();
		
		// Each block follows the same pattern: door count -1, and the name and the bodyType text
		// both taken from am_model_body_NN, with the bodyType id set to NN. Here NN is 13.
		AMSellBodyTypeContainer bodyChetyrehdverniy = new AMSellBodyTypeContainer();
		bodyChetyrehdverniy.setDoorsNum(-1);
		bodyChetyrehdverniy.setName(AMApp.getAMResources().getString(R.string.am_model_body_13));
		AMSellBodyType bodyTypeChetyrehdverniy = new AMSellBodyType(13, AMApp.getAMResources().getString(R.string.am_model_body_13));
		bodyChetyrehdverniy.setBodyType(bodyTypeChetyrehdverniy);
		bodies.add(bodyChetyrehdverniy);
		
		// The second entry uses id 21. The order here is set by hand, so ids jump around.
		AMSellBodyTypeContainer bodyDvuhdverniy = new AMSellBodyTypeContainer();
		bodyDvuhdverniy.setDoorsNum(-1);
		bodyDvuhdverniy.setName(AMApp.getAMResources().getString(R.string.am_model_body_21));
		AMSellBodyType bodyTypeDvuhdverniy = new AMSellBodyType(21, AMApp.getAMResources().getString(R.string.am_model_body_21));
		bodyDvuhdverniy.setBodyType(bodyTypeDvuhdverniy);
		bodies.add(bodyDvuhdverniy);
		
		AMSellBodyTypeContainer bodyBigUniversal = new AMSellBodyTypeContainer();
		bodyBigUniversal.setDoorsNum(-1);
		bodyBigUniversal.setName(AMApp.getAMResources().getString(R.string.am_model_body_26));
		AMSellBodyType bodyTypeBigUniversal = new AMSellBodyType(26, AMApp.getAMResources().getString(R.string.am_model_body_26));
		bodyBigUniversal.setBodyType(bodyTypeBigUniversal);
		bodies.add(bodyBigUniversal);
		
		AMSellBodyTypeContainer bodyKabrialet = new AMSellBodyTypeContainer();
		bodyKabrialet.setDoorsNum(-1);
		bodyKabrialet.setName(AMApp.getAMResources().getString(R.string.am_model_body_04));
		// Id 4 matches resource am_model_body_04; the leading zero exists only in the resource
		// name.
		AMSellBodyType bodyTypeKabrialet = new AMSellBodyType(4, AMApp.getAMResources().getString(R.string.am_model_body_04));
		bodyKabrialet.setBodyType(bodyTypeKabrialet);
		bodies.add(bodyKabrialet);
		
		AMSellBodyTypeContainer bodyKupe = new AMSellBodyTypeContainer();
		bodyKupe.setDoorsNum(-1);
		bodyKupe.setName(AMApp.getAMResources().getString(R.string.am_model_body_15));
		AMSellBodyType bodyTypeKupe = new AMSellBodyType(15, AMApp.getAMResources().getString(R.string.am_model_body_15));
		bodyKupe.setBodyType(bodyTypeKupe);
		bodies.add(bodyKupe);
		
		AMSellBodyTypeContainer bodyLimuzine = new AMSellBodyTypeContainer();
		bodyLimuzine.setDoorsNum(-1);
		bodyLimuzine.setName(AMApp.getAMResources().getString(R.string.am_model_body_06));
		AMSellBodyType bodyTypeLimuzine = new AMSellBodyType(6, AMApp.getAMResources().getString(R.string.am_model_body_06));
		bodyLimuzine.setBodyType(bodyTypeLimuzine);
		bodies.add(bodyLimuzine);
		
		AMSellBodyTypeContainer bodyLift = new AMSellBodyTypeContainer();
		bodyLift.setDoorsNum(-1);
		bodyLift.setName(AMApp.getAMResources().getString(R.string.am_model_body_10));
		AMSellBodyType bodyTypeLift = new AMSellBodyType(10, AMApp.getAMResources().getString(R.string.am_model_body_10));
		bodyLift.setBodyType(bodyTypeLift);
		bodies.add(bodyLift);
		
		AMSellBodyTypeContainer bodyLowKabina = new AMSellBodyTypeContainer();
		bodyLowKabina.setDoorsNum(-1);
		bodyLowKabina.setName(AMApp.getAMResources().getString(R.string.am_model_body_28));
		AMSellBodyType bodyTypeLowKabina = new AMSellBodyType(28, AMApp.getAMResources().getString(R.string.am_model_body_28));
		bodyLowKabina.setBodyType(bodyTypeLowKabina);
		bodies.add(bodyLowKabina);
		
		AMSellBodyTypeContainer bodyMikroAvtobus = new AMSellBodyTypeContainer();
		bodyMikroAvtobus.setDoorsNum(-1);
		bodyMikroAvtobus.setName(AMApp.getAMResources().getString(R.string.am_model_body_32));
		AMSellBodyType bodyTypeMikroAvtobus = new AMSellBodyType(32, AMApp.getAMResources().getString(R.string.am_model_body_32));
		bodyMikroAvtobus.setBodyType(bodyTypeMikroAvtobus);
		bodies.add(bodyMikroAvtobus);
		
		AMSellBodyTypeContainer bodyMikroKuzov = new AMSellBodyTypeContainer();
		bodyMikroKuzov.setDoorsNum(-1);
		bodyMikroKuzov.setName(AMApp.getAMResources().getString(R.string.am_model_body_29));
		AMSellBodyType bodyTypeMikroKuzov = new AMSellBodyType(29, AMApp.getAMResources().getString(R.string.am_model_body_29));
		bodyMikroKuzov.setBodyType(bodyTypeMikroKuzov);
		bodies.add(bodyMikroKuzov);
		
		AMSellBodyTypeContainer bodyMinivan = new AMSellBodyTypeContainer();
		bodyMinivan.setDoorsNum(-1);
		bodyMinivan.setName(AMApp.getAMResources().getString(R.string.am_model_body_11));
		AMSellBodyType bodyTypeMinivan = new AMSellBodyType(11, AMApp.getAMResources().getString(R.string.am_model_body_11));
		bodyMinivan.setBodyType(bodyTypeMinivan);
		bodies.add(bodyMinivan);
		
		// Id 5 comes from am_model_body_05. The next block uses id 12, so neighbouring entries are
		// not consecutive ids.
		AMSellBodyTypeContainer bodyOdnokabinniyka = new AMSellBodyTypeContainer();
		bodyOdnokabinniyka.setDoorsNum(-1);
		bodyOdnokabinniyka.setName(AMApp.getAMResources().getString(R.string.am_model_body_05));
		AMSellBodyType bodyTypeOdnokabinniyka = new AMSellBodyType(5, AMApp.getAMResources().getString(R.string.am_model_body_05));
		bodyOdnokabinniyka.setBodyType(bodyTypeOdnokabinniyka);
		bodies.add(bodyOdnokabinniyka);
		
		AMSellBodyTypeContainer bodyOdnokabinniykaDoublekab = new AMSellBodyTypeContainer();
		bodyOdnokabinniykaDoublekab.setDoorsNum(-1);
		bodyOdnokabinniykaDoublekab.setName(AMApp.getAMResources().getString(R.string.am_model_body_12));
		AMSellBodyType bodyTypeOdnokabinniykaDoublekab = new AMSellBodyType(12, AMApp.getAMResources().getString(R.string.am_model_body_12));
		bodyOdnokabinniykaDoublekab.setBodyType(bodyTypeOdnokabinniykaDoublekab);
		bodies.add(bodyOdnokabinniykaDoublekab);
		
		// Id 9 is added after 12 and before 17, which shows again that list position does not
		// follow the id.
		AMSellBodyTypeContainer bodyPiatidverniy = new AMSellBodyTypeContainer();
		bodyPiatidverniy.setDoorsNum(-1);
		bodyPiatidverniy.setName(AMApp.getAMResources().getString(R.string.am_model_body_09));
		AMSellBodyType bodyTypePiatidverniy = new AMSellBodyType(9, AMApp.getAMResources().getString(R.string.am_model_body_09));
		bodyPiatidverniy.setBodyType(bodyTypePiatidverniy);
		bodies.add(bodyPiatidverniy);

		AMSellBodyTypeContainer bodyRaslanniyFurgon = new AMSellBodyTypeContainer();
		bodyRaslanniyFurgon.setDoorsNum(-1);
		bodyRaslanniyFurgon.setName(AMApp.getAMResources().getString(R.string.am_model_body_17));
		AMSellBodyType bodyTypeRaslanniyFurgon = new AMSellBodyType(17, AMApp.getAMResources().getString(R.string.am_model_body_17));
		bodyRaslanniyFurgon.setBodyType(bodyTypeRaslanniyFurgon);
		bodies.add(bodyRaslanniyFurgon);
		
		AMSellBodyTypeContainer bodyRefregirator = new AMSellBodyTypeContainer();
		bodyRefregirator.setDoorsNum(-1);
		bodyRefregirator.setName(AMApp.getAMResources().getString(R.string.am_model_body_31));
		AMSellBodyType bodyTypeRefregirator = new AMSellBodyType(31, AMApp.getAMResources().getString(R.string.am_model_body_31));
		bodyRefregirator.setBodyType(bodyTypeRefregirator);
		bodies.add(bodyRefregirator);
		
		AMSellBodyTypeContainer bodyZernovoz = new AMSellBodyTypeContainer();
		bodyZernovoz.setDoorsNum(-1);
		bodyZernovoz.setName(AMApp.getAMResources().getString(R.string.am_model_body_33));
		AMSellBodyType bodyTypeZernovoz = new AMSellBodyType(33, AMApp.getAMResources().getString(R.string.am_model_body_33));
		bodyZernovoz.setBodyType(bodyTypeZernovoz);
		bodies.add(bodyZernovoz);
		
		// Id 8 comes from am_model_body_08 and is added near the end of the list.
		AMSellBodyTypeContainer bodyKryt = new AMSellBodyTypeContainer();
		bodyKryt.setDoorsNum(-1);
		bodyKryt.setName(AMApp.getAMResources().getString(R.string.am_model_body_08));
		AMSellBodyType bodyTypeKryt = new AMSellBodyType(8, AMApp.getAMResources().getString(R.string.am_model_body_08));
		bodyKryt.setBodyType(bodyTypeKryt);
		bodies.add(bodyKryt);
		
		AMSellBodyTypeContainer bodyLeftHand = new AMSellBodyTypeContainer();
		bodyLeftHand.setDoorsNum(-1);
		bodyLeftHand.setName(AMApp.getAMResources().getString(R.string.am_model_body_14));
		AMSellBodyType bodyTypeLeftHand = new AMSellBodyType(14, AMApp.getAMResources().getString(R.string.am_model_body_14));
		bodyLeftHand.setBodyType(bodyTypeLeftHand);
		bodies.add(bodyLeftHand);
		
		AMSellBodyTypeContainer bodyTrehDveri = new AMSellBodyTypeContainer();
		bodyTrehDveri.setDoorsNum(-1);
		bodyTrehDveri.setName(AMApp.getAMResources().getString(R.string.am_model_body_22));
		AMSellBodyType bodyTypeTrehDveri = new AMSellBodyType(22, AMApp.getAMResources().getString(R.string.am_model_body_22));
		bodyTrehDveri.setBodyType(bodyTypeTrehDveri);
		bodies.add(bodyTrehDveri);
		
		AMSellBodyTypeContainer bodyTyagach = new AMSellBodyTypeContainer();
		bodyTyagach.setDoorsNum(-1);
		bodyTyagach.setName(AMApp.getAMResources().getString(R.string.am_model_body_19));
		AMSellBodyType bodyTypeTyagach = new AMSellBodyType(19, AMApp.getAMResources().getString(R.string.am_model_body_19));
		bodyTyagach.setBodyType(bodyTypeTyagach);
		bodies.add(bodyTyagach);
		
		AMSellBodyTypeContainer bodyFastback = new AMSellBodyTypeContainer();
		bodyFastback.setDoorsNum(-1);
		bodyFastback.setName(AMApp.getAMResources().getString(R.string.am_model_body_34));
		AMSellBodyType bodyTypeFastback = new AMSellBodyType(34, AMApp.getAMResources().getString(R.string.am_model_body_34));
		bodyFastback.setBodyType(bodyTypeFastback);
		bodies.add(bodyFastback);
		
		// The last entry, id 25, makes 23 entries in total.
		AMSellBodyTypeContainer bodyHetchbek = new AMSellBodyTypeContainer();
		bodyHetchbek.setDoorsNum(-1);
		bodyHetchbek.setName(AMApp.getAMResources().getString(R.string.am_model_body_25));
		AMSellBodyType bodyTypeHetchbek = new AMSellBodyType(25, AMApp.getAMResources().getString(R.string.am_model_body_25));
		bodyHetchbek.setBodyType(bodyTypeHetchbek);
		bodies.add(bodyHetchbek);
		
		// The result is a mutable ArrayList built fresh on each call, so changes made by one
		// caller do not show up in later calls.
		return bodies;
	}
}
