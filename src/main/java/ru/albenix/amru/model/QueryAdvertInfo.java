/*
 * Collects a car's identifiers (brand, model, pseudo-model, body, generation, year and door count)
 * as strings, copied either from search options or from an advert being edited. Each constructor
 * hands its source to a private copier. The copier writes only fields whose source value is
 * non-null, so missing values leave the matching field null.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

import ru.albenix.amru.model.advertOptions.AdvertOptions;

public class QueryAdvertInfo implements Serializable{

    private String brandId;
    private String modelId;
    private String pseudoModelId;
    private String bodyId;
    private String generationId;
    private String year;
    private String doorsNum;

    /**
     * The options object must be non-null, because the copier calls its getters directly.
     */
    public QueryAdvertInfo(AdvertOptions advertOptions) {
        setAdvertOptions(advertOptions);
    }

    public QueryAdvertInfo(AdvertForEditing advertForEditing) {
        setAdvertForEditing(advertForEditing);
    }

    public void setGenerationId(String generationId) {
        this.generationId = generationId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setPseudoModelId(String pseudoModelId) {
        this.pseudoModelId = pseudoModelId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public void setDoorsNum(String doorsNum) {
        this.doorsNum = doorsNum;
    }

    /**
     * Reads nested objects: brand and body type each supply their id, and the concrete model
     * supplies both the model and pseudo-model ids, so a pseudo-model is set only when a concrete
     * model exists; generationId is never set on this path.
     */
    private void setAdvertOptions(AdvertOptions advertOptions) {
        if (advertOptions.getBrand()!=null) {
            setBrandId(advertOptions.getBrand().getId());
        }
        if (advertOptions.getConcreteModel()!=null) {
            setModelId(advertOptions.getConcreteModel().getModelId());
            String psevdoModelId = advertOptions.getConcreteModel().getPseudoModelId();
            if (psevdoModelId!=null) {
                setPseudoModelId(psevdoModelId);
            }
        }
        if (advertOptions.getYear()!=null) {
            setYear(advertOptions.getYear());
        }
        if (advertOptions.getBodyType()!=null) {
            setBodyId(advertOptions.getBodyType().getId());
        }
        if (advertOptions.getDoorsNum()!=null) {
            setDoorsNum(advertOptions.getDoorsNum());
        }
    }

    /**
     * Flat copy from the editing source: each of the seven ids, generationId included, is taken
     * whenever it is non-null.
     */
    private void setAdvertForEditing(AdvertForEditing advertForEditing) {
        if (advertForEditing.getBrandId()!=null) {
            setBrandId(advertForEditing.getBrandId());
        }
        if (advertForEditing.getModelId()!=null) {
            setModelId(advertForEditing.getModelId());
        }
        if (advertForEditing.getPseudoModelId()!=null) {
            setPseudoModelId(advertForEditing.getPseudoModelId());
        }
        if (advertForEditing.getGenerationId()!=null) {
            setGenerationId(advertForEditing.getGenerationId());
        }
        if (advertForEditing.getYear()!=null) {
            setYear(advertForEditing.getYear());
        }
        if (advertForEditing.getBodyId()!=null) {
            setBodyId(advertForEditing.getBodyId());
        }
        if (advertForEditing.getDoorsNum()!=null) {
            setDoorsNum(advertForEditing.getDoorsNum());
        }
    }
}
