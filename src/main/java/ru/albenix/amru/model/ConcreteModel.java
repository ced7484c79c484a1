/*
 * Pairs a Model with an optional index into that model's pseudo-model list, so one object stands
 * for either the bare model or one pseudo-model variant of it. Each id and name getter checks
 * isHavePseudoModel first, then reads the selected pseudo-model or falls back to the model itself.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class ConcreteModel implements Serializable {
    private Model model;
    /**
     * -1 marks the bare model; any other value is used as a position in model.getPseudoModels().
     */
    private int indexPseudoModel = INDEX_WITHOUT_PSEUDO_MODEL;
    private static final int INDEX_WITHOUT_PSEUDO_MODEL = -1;

    public ConcreteModel(Model model) {
        this.model = model;
    }

    public ConcreteModel(Model model, int indexPseudoModel) {
        this(model);
        this.indexPseudoModel = indexPseudoModel;
    }

    public boolean isHavePseudoModel() {
        return indexPseudoModel != INDEX_WITHOUT_PSEUDO_MODEL;
    }

    public PseudoModel getConcretePseudoModel() {
        return isHavePseudoModel() ? model.getPseudoModels().get(indexPseudoModel) : null;
    }

    public String getConcreteModelId() {
        return isHavePseudoModel() ? getConcretePseudoModel().getId() : model.getId();
    }

    public String getModelId() {
        return model.getId();
    }

    public String getPseudoModelId() {
           return isHavePseudoModel()? getConcretePseudoModel().getId() : null;
    }

    public Model getModel() {
        return model;
    }

    public String getFullName() {
        // Only the pseudo-model name is trimmed: model "X" with pseudo-model " Coupe " gives "X
        // Coupe".
        return isHavePseudoModel() ? model.getName()+" "+getConcretePseudoModel().getName().trim():model.getName();
    }

    public boolean isPopular(){
        return model.isPopular();
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEq = false;
        // This side needs a non-null model id; after that only the combined full names are
        // compared, so different ids with the same full name count as equal.
        if (obj != null && getModelId()!=null && obj instanceof ConcreteModel) {
            ConcreteModel concreteModel = (ConcreteModel) obj;
            isEq = getFullName().equals(concreteModel.getFullName());
        }
        return isEq;
    }
}
