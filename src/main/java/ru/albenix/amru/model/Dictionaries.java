package ru.albenix.amru.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * POJO-класс справочников
 */
@SuppressWarnings("UnusedDeclaration")
public class Dictionaries implements Serializable {

    /**
     * типы подушек
     */
    Type airbagType;
    /**
     * кузов
     */
    Type bodyTypes;
    /**
     * цвета
     */
    Type carColors;
    /**
     * состояние автомобиля
     */
    Type carState;
    /**
     * жалобы
     */
    Complaints complaintTypes;
    /**
     * двери
     */
    Type doorsNum;
    /**
     * привод
     */
    Type driveTypes;
    /**
     * регулировки сиденья водителя
     */
    Type driverSeatAdjusting;
    /**
     * виды эффектов для страницы "Раскрутить автомобиль"
     */
    Type effects;
    /**
     * стеклоподъемники
     */
    Type electricWindow;
    /**
     * мощность двигателя
     */
    DictRange enginePower;
    /**
     * тип двигателя
     */
    Type engineTypes;
    /**
     * объем двигателя
     */
    DictRange engineVol;
    /**
     * неисправности
     */
    Faults faults;
    /**
     * тип коробки передач
     */
    Type gearTypes;
    /**
     * обогрев сидений
     */
    Type heatSeat;
    /**
     * тип фар
     */
    Type lightType;
    /**
     * пробег
     */
    DictRange mileage;
    /**
     * регулировки сиденья пассажира
     */
    Type passengerSeatAdjusting;
    /**
     * усилитель руля
     */
    Type powerstreering;
    /**
     * форматы аудиосистемы в автомобиле
     */
    Type propCaraudioFormat;
    /**
     * носитель аудио в автомобиле
     */
    Type propCaraudioMedia;
    /**
     * ПТС
     */
    Type pts;
    /**
     * спецвыпуск
     */
    Type publication;
    /**
     * салон
     */
    Type salon;
    /**
     * доступные параметры сортировки
     */
    Type searchOrder;
    /**
     * мест
     */
    Type seatsCount;
    /**
     * продавец
     */
    Type sellers;
    /**
     * регулировки руля
     */
    Type wheelAdjust;
    /**
     * диски/колпаки
     */
    Type wheelTypes;

    public ArrayList<Fault> getFaults() {
        return faults.getItems();
    }

    public ArrayList<Item> getAirbagTypeList() {
        return airbagType.getItems();
    }

    public ArrayList<Item> getPassengerSeatAdjustingList() {
        return passengerSeatAdjusting.getItems();
    }

    public ArrayList<Item> getDriverSeatAdjustingList() {
        return driverSeatAdjusting.getItems();
    }

    public ArrayList<Item> getSalonList() {
        return salon.getItems();
    }

    public ArrayList<Item> getHeatSeatList() {
        return heatSeat.getItems();
    }

    public ArrayList<Item> getLightTypeList() {
        return lightType.getItems();
    }

    public ArrayList<Item> getElectricWindowList() {
        return electricWindow.getItems();
    }

    public ArrayList<Item> getPowerStreeringList() {
        return powerstreering.getItems();
    }

    public ArrayList<Item> getWheelAdjustList() {
        return wheelAdjust.getItems();
    }

    public ArrayList<Item> getPropCarAudioMediaList() {
        return propCaraudioMedia.getItems();
    }

    public ArrayList<Item> getPropCarAudioFormatList() {
        return propCaraudioFormat.getItems();
    }

    /**
     * ВАЖНО.
     * Возвращает список всех типов кузовов.
     *
     * @return полный список кузовов.
     */
    public ArrayList<Item> getFullBodyTypesList() {
        return bodyTypes.getItems();
    }

    /**
     * Метод
     *
     * @return список всех типов кузовов обрезанный до 14 видов кузовов.
     */
    public ArrayList<Item> getBodyTypesShortenedList() {
        // Returns the stored list itself when it has 14 items or fewer, and a new list of the
        // first 14 in the original order otherwise. With 20 body types the caller gets a fresh
        // 14-item list. With 10 it gets this dictionary's own list, so changing it changes the
        // dictionary.
        final ArrayList<Item> bodyTypeListShortened = new ArrayList<>();
        ArrayList<Item> bodyTypeList = bodyTypes.getItems();
        final int countItemFullList = bodyTypeList.size();
        if (countItemFullList > 14) {
            for (int i = 0; i < 14; i++) {
                final Item item = bodyTypeList.get(i);
                bodyTypeListShortened.add(item);
            }
            bodyTypeList = bodyTypeListShortened;
        }
        return bodyTypeList;
    }

    public ArrayList<Item> getDoorsNumList() {
        return doorsNum.getItems();
    }

    public ArrayList<Item> getSeatsCountList() {
        return seatsCount.getItems();
    }

    /**
     * получает id цветов
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getCarColorsList() {
        return carColors.getItems();
    }

    /**
     * получает типы дисков/колпаков
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getWheelTypes() {
        return wheelTypes.getItems();
    }

    /**
     * получает тип коробки передач
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getGearTypes() {
        return gearTypes.getItems();
    }

    /**
     * получает тип привода
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getDriveTypes() {
        return driveTypes.getItems();
    }

    /**
     * получает пробег
     *
     * @return диапазон допустимых значений или null, если данные не были получены
     */
    public DictRange getMileage() {
        return mileage;
    }

    /**
     * @return тип двигателя
     */
    public ArrayList<Item> getEngineTypes() {
        return engineTypes.getItems();
    }

    /**
     * получает продавца
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getSellers() {
        // Runs on every call and may append to the stored sellers list, so the first call changes
        // the dictionary. Later calls find the added entry and leave the list as it is.
        addOfficialSellerIfNeeded();
        return sellers.getItems();
    }

    /**
     * получает состояние автомобиля
     *
     * @return возможные значения поля "состояние автомобиля" или null, если данные не были получены
     */
    public ArrayList<Item> getCarStateList() {
        return carState.getItems();
    }

    /**
     * получает варианты ПТС
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getPtsList() {
        return pts.getItems();
    }

    /**
     * Получает список вариантов ПТС для параметров поиска без неизвестных идентификаторов.
     *
     * @return список вариантов ПТС для поиска.
     */
    public ArrayList<Item> getPtsListForSearchOptions() {
        // Builds copies with search-specific names, so the items in pts keep their own names. The
        // result is never null: it is empty when pts or its items are missing. Items whose id has
        // no search name are dropped. Example: ids 2, 5 and 0 give two items, named "not more than
        // 2" and "any number", and 5 is left out. Order follows pts.
        String name;
        final ArrayList<Item> result = new ArrayList<>();
        if (pts != null && pts.getItems() != null && !pts.getItems().isEmpty()) {
            for (Item item : pts.getItems()) {
                final Item searchItem = new Item();
                searchItem.setId(item.getId());
                searchItem.setHex(item.getHex());
                name = ptsCustomNameFromId(item.getId());
                searchItem.setName(name);
                // A null name means ptsCustomNameFromId has no label for this id, so the item
                // stays out of the search list.
                if (searchItem.getName() != null) {
                    result.add(searchItem);
                }
            }
        }
        return result;
    }

    /**
     * Получает название варианта ПТС для параметров поиска.
     *
     * @param id id варианта ПТС
     * @return имя в зависимости от id или null для неизвестного id
     */
    private String ptsCustomNameFromId(String id) {
        // Only ids 0 to 4 get a name; any other id returns null. id must be non-null, since a
        // switch on a null string throws NullPointerException.
        String result = null;
        switch (id) {
            case "1":
                result = "1";
                break;
            case "2":
                result = "Не более 2";
                break;
            case "3":
                result = "Не более 3";
                break;
            case "4":
                result = "Не более 4";
                break;
            case "0":
                result = "Любое количество";
                break;
        }
        return result;
    }

    /**
     * получает спецвыпуск
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */

    public ArrayList<Item> getPublicationList() {
        return publication.getItems();
    }

    /**
     * получает параметры сортировки
     *
     * @return список объектов {@link ru.albenix.amru.model.Item} или null, если данные не были получены
     */
    public ArrayList<Item> getSearchOrderList() {
        return searchOrder.getItems();
    }

    /**
     * получает объем двигателя
     *
     * @return диапазон допустимых значений или null, если данные не были получены
     */
    public DictRange getEngineVolList() {
        return engineVol;
    }

    /**
     * получает мощность двигателя
     *
     * @return диапазон допустимых значений или null, если данные не были получены
     */
    public DictRange getEnginePowerList() {
        return enginePower;
    }

    /**
     * получает эффекты объявления
     *
     * @return возможные эффекты объявления или null, если данные не были получены
     */
    public ArrayList<Item> getEffects() {
        return effects.getItems();
    }

    /**
     * список предустановленных жалоб
     *
     * @return список объектов {@link ru.albenix.amru.model.Complaint}
     */
    public ArrayList<Complaint> getComplaintTypes() {
        return complaintTypes.getItems();
    }

    /**
     * получает набор объектов Item с определенными id
     *
     * @param idsList массив id
     * @return массив объектов {@link ru.albenix.amru.model.Item} или null, если условия не соблюдены
     */
    public ArrayList<Item> getAirbagTypeByIds(ArrayList<String> idsList) {
        // Returns null, never an empty list, both for a null or empty idsList and when none of the
        // ids is found. Unknown ids are skipped. The result follows the order of idsList, and a
        // repeated id yields the same item twice.
        ArrayList<Item> result = null;
        Item item;
        if (idsList != null && !idsList.isEmpty()) {
            result = new ArrayList<>();
            for (String id : idsList) {
                item = getAirbagTypeById(id);
                if (item != null) {
                    result.add(item);
                }
            }
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Получает информацию о типе подушки по id.
     *
     * @param typeId id подушки
     * @return подушка
     */
    public Item getAirbagTypeById(String typeId) {
        // Null and empty ids return null without searching the list; the other single-id lookups
        // below follow the same rule.
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getAirbagTypeList());
    }

    /**
     * Получает информацию о количестве мест в салоне по id.
     *
     * @param typeId id количество мест
     * @return количество мест
     */
    public Item getSeatsNumTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getSeatsCountList());
    }

    /**
     * Получает информацию о количестве дверей в салоне по id.
     *
     * @param typeId id количество дверей
     * @return количество дверей
     */
    public Item getDoorsNumTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getDoorsNumList());
    }

    /**
     * получает набор объектов Item с определенными id
     *
     * @param idsList массив id
     * @return массив объектов {@link ru.albenix.amru.model.Item} или null, если условия не соблюдены
     */
    public ArrayList<Item> getPassengerSeatAdjustingByIds(ArrayList<String> idsList) {
        // Same contract as getAirbagTypeByIds: null instead of an empty result, unknown ids
        // skipped, order of idsList kept.
        ArrayList<Item> result = null;
        Item item;
        if (idsList != null && !idsList.isEmpty()) {
            result = new ArrayList<>();
            for (String id : idsList) {
                item = getPassengerSeatAdjustingById(id);
                if (item != null) {
                    result.add(item);
                }
            }
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Получает информацию о регулировках сиденья пассажира по id.
     *
     * @param typeId id регулировки
     * @return регулировка
     */
    public Item getPassengerSeatAdjustingById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getPassengerSeatAdjustingList());
    }

    /**
     * получает набор объектов Item с определенными id
     *
     * @param idsList массив id
     * @return массив объектов {@link ru.albenix.amru.model.Item} или null, если условия не соблюдены
     */
    public ArrayList<Item> getDriverSeatAdjustingByIds(ArrayList<String> idsList) {
        // Same contract as getAirbagTypeByIds: null instead of an empty result, unknown ids
        // skipped, order of idsList kept.
        ArrayList<Item> result = null;
        Item item;
        if (idsList != null && !idsList.isEmpty()) {
            result = new ArrayList<>();
            for (String id : idsList) {
                item = getDriverSeatAdjustingById(id);
                if (item != null) {
                    result.add(item);
                }
            }
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Получает информацию о регулировках сиденья водителя по id.
     *
     * @param typeId id регулировки
     * @return регулировка
     */
    public Item getDriverSeatAdjustingById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getDriverSeatAdjustingList());
    }

    /**
     * получает набор объектов Item с определенными id
     *
     * @param idsList массив id
     * @return массив объектов {@link ru.albenix.amru.model.Item} или null, если условия не соблюдены
     */
    public ArrayList<Item> getPropCarAudioFormatByIds(ArrayList<String> idsList) {
        // Same contract as getAirbagTypeByIds: null instead of an empty result, unknown ids
        // skipped, order of idsList kept.
        ArrayList<Item> result = null;
        Item item;
        if (idsList != null && !idsList.isEmpty()) {
            result = new ArrayList<>();
            for (String id : idsList) {
                item = getPropCarAudioFormatById(id);
                if (item != null) {
                    result.add(item);
                }
            }
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Получает информацию о формате аудиозаписи по id.
     *
     * @param typeId id формата аудиозаписи
     * @return формат аудиозаписи
     */
    public Item getPropCarAudioFormatById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getPropCarAudioFormatList());
    }

    /**
     * получает набор объектов Item с определенными id
     *
     * @param idsList массив id
     * @return массив объектов {@link ru.albenix.amru.model.Item} или null, если условия не соблюдены
     */
    public ArrayList<Item> getPropCarAudioMediaByIds(ArrayList<String> idsList) {
        // Same contract as getAirbagTypeByIds: null instead of an empty result, unknown ids
        // skipped, order of idsList kept.
        ArrayList<Item> result = null;
        Item item;
        if (idsList != null && !idsList.isEmpty()) {
            result = new ArrayList<>();
            for (String id : idsList) {
                item = getPropCarAudioMediaById(id);
                if (item != null) {
                    result.add(item);
                }
            }
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Получает информацию о типе аудиоустройства по id.
     *
     * @param typeId id аудиоустройства
     * @return медиаустройство
     */
    public Item getPropCarAudioMediaById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getPropCarAudioMediaList());
    }

    /**
     * получает вариант ПТС по id
     *
     * @param typeId id варианта ПТС
     * @return вариант ПТС
     */
    public Item getPtsById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getPtsList());
    }

    /**
     * получает данные по эффекту
     *
     * @param typeId id эффекта
     * @return эффект
     */
    public Item geEffectById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getEffects());
    }

    /**
     * получает цвет по id
     *
     * @param typeId id цвета
     * @return цвет
     */
    public Item getCarColorById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getCarColorsList());
    }

    /**
     * получает тип колес по id
     *
     * @param typeId id типа дисков/колпаков
     * @return тип дисков/колпаков
     */
    public Item getWheelTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getWheelTypes());
    }

    /**
     * получает состояние автомобиля по id
     *
     * @param typeId id состояния автомобиля
     * @return состояние автомобиля
     */
    public Item getCarStateById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getCarStateList());
    }

    /**
     * получает тип двигателя по id
     *
     * @param typeId id типа двигателя
     * @return тип двигателя
     */
    public Item getEngineTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getEngineTypes());
    }

    /**
     * Получает информацию о типе коробки передач по id.
     *
     * @param typeId id коробки передач
     * @return коробка передач
     */
    public Item getGearTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getGearTypes());
    }

    /**
     * Получает информацию о типе привода по id.
     *
     * @param typeId id привода
     * @return привод
     */
    public Item getDriveTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getDriveTypes());
    }

    /**
     * Получает информацию о типе салона по id.
     *
     * @param typeId id типа салона
     * @return салон
     */
    public Item getSalonById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getSalonList());
    }

    /**
     * Получает информацию о типе обогрева сидений.
     *
     * @param typeId id типа обогрева
     * @return тип обогрева сидений
     */
    public Item getHeatSeatById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getHeatSeatList());
    }

    /**
     * Получает информацию о типе фар.
     *
     * @param typeId id тип фар
     * @return тип фар
     */
    public Item getLightTypeById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getLightTypeList());
    }

    /**
     * Получает информацию о типе стеклоподъемников.
     *
     * @param typeId id типа стеклоподъемника
     * @return стеклоподъемник
     */
    public Item getElectricWindowById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getElectricWindowList());
    }

    /**
     * Получает информацию о типе усилителя руля.
     *
     * @param typeId id типа усилителя руля
     * @return усилитель руля
     */
    public Item getPowerStreeringById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getPowerStreeringList());
    }

    /**
     * Получает информацию о типе регулировки руля по id.
     *
     * @param typeId id типа регулировки руля
     * @return регулировка руля
     */
    public Item getWheelAdjustById(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        return getTypeById(typeId, getWheelAdjustList());
    }

    /**
     * Ищет объект в переданной коллекции по id.
     *
     * @param typeId id объекта
     * @param items   итемы, по которым поиск.
     * @return найденный итем. Иначе, null.
     */
    public Item getTypeById(String typeId, List<Item> items) {
        // Linear search that returns the first item with an equal id, so when ids repeat, later
        // items are never returned. A null typeId or list gives null, and items with a null id
        // never match.
        Item result = null;
        if (typeId != null && items != null) {
            Iterator<Item> iterator = items.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (typeId.equals(item.getId())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Получает идентификаторы общего списка.
     *
     * @param items список с {@link Item}-ами
     * @return список с id.
     */
    public ArrayList<String> getIdsListFromItemsList(List<Item> items) {
        // items must be non-null. The ids keep the order of items and include a null for each item
        // without an id.
        String id;
        ArrayList<String> ids = new ArrayList<>(items.size());
        for (Item item : items) {
            id = item.getId();
            ids.add(id);
        }
        return ids;
    }

    /**
     * Получает отдельный список с определенными идентификаторами.
     *
     * @param items полный список.
     * @param ids  идентификаторы, по которым производится поиск.
     * @return отдельный список переданной формации или null, если условия не соблюдены.
     */
    public ArrayList<Item> getItemsListFromIdsList(List<Item> items, List<String> ids) {
        // Returns null when either list is null or empty, but an empty list when both have content
        // and nothing matches. The result follows the order of items, not of ids. An item is added
        // once per matching entry in ids, so ids 3, 3 add item 3 twice. Every item id must be
        // non-null.
        String id;
        ArrayList<Item> newItems = null;
        if (items != null && !items.isEmpty() && ids != null && !ids.isEmpty()) {
            newItems = new ArrayList<>();
            for (Item item : items) {
                for (String anId : ids) {
                    id = anId;
                    if (item.getId().equals(id)) {
                        newItems.add(item);
                    }
                }
            }
        }
        return newItems;
    }

    /**
     * Добавляет продавца "Только оф. дилеры" в его список
     */
    private void addOfficialSellerIfNeeded() {
        // Returns early if any seller already has the id assigned below, which keeps repeated
        // calls from adding a second entry. Every seller id must be non-null, or the comparison
        // throws.
        List<Item> list = sellers.getItems();
        for (Item seller : list) {
            if (seller.getId().equals("")) { // есть такой продавец
                return;
            }
        }
        Item officialSellersItem = new Item();
        officialSellersItem.setId("");
        officialSellersItem.setName("Только оф. дилеры");
        // The entry goes to the end of the list, after all sellers received with the dictionary.
        sellers.getItems().add(officialSellersItem);
    }

    /**
     * As a non-static inner class, each instance holds a reference to its enclosing Dictionaries,
     * and serializing it writes that object too.
     */
    private class Faults implements Serializable {
        private ArrayList<Fault> items;

        public ArrayList<Fault> getItems() {
            return items;
        }
    }

    /**
     * Like Faults, an instance carries a reference to its enclosing Dictionaries into
     * serialization.
     */
    private class Complaints implements Serializable {
        private ArrayList<Complaint> items;

        public ArrayList<Complaint> getItems() {
            return items;
        }
    }
}
