/*
 * Static factories for AdvertOptionsCreator, each returned as a lambda or method reference, so it
 * is serializable through the interface. standard() builds a fresh AdvertOptions with its
 * no-argument constructor. autoSave() and autoSaveRestored() hand creation to
 * AutoSaveAdvertOptions.recreate and restore. filledDebugInfo() parses a fixed JSON literal with
 * the Gson from Registry and saves the result before returning it. Nothing is built until create()
 * is called on the returned creator.
 */
package ru.albenix.amru.model.advertOptions;

import ru.albenix.amru.net.clear.Registry;

public class AdvertOptionsCreators {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AdvertOptionsCreators() {
    }

    public static AdvertOptionsCreator standard() {
        // Each create() call makes a new AdvertOptions through its no-argument constructor.
        return AdvertOptions::new;
    }

    public static AdvertOptionsCreator autoSave() {
        // Differs from autoSaveRestored() only in which static method of AutoSaveAdvertOptions
        // runs on create().
        return AutoSaveAdvertOptions::recreate;
    }

    public static AdvertOptionsCreator autoSaveRestored() {
        return AutoSaveAdvertOptions::restore;
    }

    public static AdvertOptionsCreator filledDebugInfo() {
        // The literal is parsed again on every create() call, so each call returns a separate
        // object.
        return () -> {
            // A full advert in JSON whose keys Gson maps onto AutoSaveAdvertOptions fields by
            // name; keys with no matching field are ignored.
            String debugAdvertInfo = "{\"bodyType\":{\"id\":\"13\",\"name\":\"Седан\"},\"bodyTypeList\":[{\"id\":\"10\",\"name\":\"Минивэн\"},{\"id\":\"11\",\"name\":\"Пикап\"},{\"id\":\"12\",\"name\":\"Родстер\"},{\"id\":\"13\",\"name\":\"Седан\"},{\"id\":\"14\",\"name\":\"Тарга\"},{\"id\":\"15\",\"name\":\"Универсал\"},{\"id\":\"17\",\"name\":\"Фургон\"},{\"id\":\"19\",\"name\":\"Шасси\"},{\"id\":\"21\",\"name\":\"Хетчбэк\"},{\"id\":\"22\",\"name\":\"Фастбэк\"},{\"id\":\"25\",\"name\":\"Борт\"},{\"id\":\"26\",\"name\":\"Кроссовер\"},{\"id\":\"28\",\"name\":\"Лифтбэк\"},{\"id\":\"29\",\"name\":\"Хардтоп\"},{\"id\":\"30\",\"name\":\"Комби\"},{\"id\":\"31\",\"name\":\"Брогам\"},{\"id\":\"32\",\"name\":\"Спортбэк\"},{\"id\":\"33\",\"name\":\"Ландо\"},{\"id\":\"34\",\"name\":\"Тент\"},{\"id\":\"4\",\"name\":\"Внедорожник\"},{\"id\":\"5\",\"name\":\"Кабриолет\"},{\"id\":\"6\",\"name\":\"Купе\"},{\"id\":\"8\",\"name\":\"Лимузин\"},{\"id\":\"9\",\"name\":\"Микроавтобус\"}],\"brand\":{\"id\":\"25\",\"isNew\":false,\"isPopular\":true,\"name\":\"Acura\"},\"carStateVal\":{\"id\":\"6\",\"name\":\"битый\"},\"check\":\"0c81eae7568ca5e18f78ce1f878d4a64\",\"colorVal\":{\"hex\":\"d9ccb4\",\"id\":\"24\",\"name\":\"сафари\"},\"comment\":\"\",\"commentsEnabled\":false,\"contactPerson\":\"Иван Петров\",\"description\":\"\",\"doorsNum\":\"4\",\"doorsNumList\":[\"2\",\"3\",\"4\",\"5\"],\"driveType\":{\"id\":\"1\",\"name\":\"Передний\"},\"emailContact\":\"\",\"enginePower\":\"165\",\"engineType\":{\"id\":\"1\",\"name\":\"Бензин\"},\"engineVolume\":\"2\",\"externalId\":\"5259525227871070440\",\"gearType\":{\"id\":\"2\",\"name\":\"Механика\"},\"inspectionPlace\":\"\",\"isAbs\":false,\"isAdvertWinterTires\":false,\"isAerography\":false,\"isAlarm\":false,\"isAuthorizedInStartAddAdvert\":true,\"isBodyKit\":false,\"isCentralLock\":false,\"isClimateConditioner\":false,\"isClimateMissing\":false,\"isComputer\":false,\"isCruiseControl\":false,\"isCustomsCleared\":true,\"isEba\":false,\"isEbd\":false,\"isEditedAdvert\":false,\"isEds\":false,\"isElectricMirror\":false,\"isEsp\":false,\"isFogLight\":false,\"isGas\":false,\"isGps\":false,\"isHaggle\":false,\"isHandsFree\":false,\"isHeatMirror\":false,\"isImmobiliser\":false,\"isLampWasher\":false,\"isLeatherWheel\":false,\"isLightSensor\":false,\"isLowMeltDisk\":false,\"isOnGuarantee\":false,\"isPanoramicRoof\":false,\"isParkSensor\":false,\"isRainSensor\":false,\"isRoadConditionSystem\":false,\"isSunRoof\":false,\"isTcs\":false,\"isTintedGlass\":false,\"isTowHitch\":false,\"isUnRunning\":false,\"isWheelHeater\":false,\"mileage\":\"300000\",\"model\":{\"indexPseudoModel\":-1,\"model\":{\"id\":\"3086\",\"isNew\":false,\"isPopular\":true,\"name\":\"Vigor\",\"pseudoModels\":[]}},\"modification\":{\"driveType\":1,\"enginePower\":\"165\",\"engineType\":1,\"engineVolume\":\"2\",\"gearType\":2,\"generationId\":\"7046\",\"generationTitle\":\"1 поколение\",\"isSection\":false,\"modificationId\":\"91397\",\"title\":\"2.0i 20V G (165 л. с.)\"},\"modificationList\":[{\"isSection\":true,\"title\":\"1 поколение\"},{\"driveType\":1,\"enginePower\":\"165\",\"engineType\":1,\"engineVolume\":\"2\",\"gearType\":2,\"generationId\":\"7046\",\"generationTitle\":\"1 поколение\",\"isSection\":false,\"modificationId\":\"91397\",\"title\":\"2.0i 20V G (165 л. с.)\"},{\"driveType\":1,\"enginePower\":\"190\",\"engineType\":1,\"engineVolume\":\"2.5\",\"gearType\":1,\"generationId\":\"7046\",\"generationTitle\":\"1 поколение\",\"isSection\":false,\"modificationId\":\"91398\",\"title\":\"2.5i 20V S (190 л. с.)\"},{\"isSection\":false,\"modificationId\":\"-1\",\"title\":\"Не помню / Нужной модификации нет в списке\"}],\"phoneContact\":\"70000000000\",\"photoList\":[],\"price\":\"500000\",\"ptsVal\":{\"id\":\"4\",\"name\":\"4\"},\"region\":{\"id\":\"1856\",\"name\":\"Сорск\",\"type\":\"\"},\"seatsNumList\":[\"2\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\",\"0\"],\"vinCode\":\"\",\"wheelVal\":{\"id\":\"1\",\"name\":\"Левый\"},\"year\":\"1992\",\"yearsList\":[\"1995\",\"1994\",\"1993\",\"1992\",\"1991\",\"1990\",\"1989\"]}";
            // Uses the Gson supplied by Registry.registry() rather than building a new one.
            final AutoSaveAdvertOptions result = Registry.registry().getGson()
                    .fromJson(debugAdvertInfo, AutoSaveAdvertOptions.class);
            // save() runs on the parsed object before it is returned, so its effect takes place
            // when the creator is invoked, not later by the caller.
            result.save();
            return result;
        };
    }
}
