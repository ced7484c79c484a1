/*
 * Shows one certificate in a certification layout, in full mode, under the certification program
 * toolbar title. The certificate is passed through the chainable setter before the fragment is
 * shown and is held by the instanceState delegate. onViewCreated then binds it to the layout.
 */
package ru.albenix.amru.ui.fragments.advertdetail

import android.os.Bundle
import android.view.View

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ViewCertificationBinding
import ru.albenix.amru.model.Certificate
import ru.albenix.amru.ui.fragments.BindingNavigationFragment
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder

class CertificateFragment : BindingNavigationFragment<ViewCertificationBinding>() {

    private var certificate: Certificate? by instanceState()

    fun setCertificate(certificate: Certificate): CertificateFragment {
        this.certificate = certificate
        return this
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        return super.buildNavigation().toolbarTitleRes(R.string.certification_program)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setFull(true)
        binding.certificate = certificate
    }

}
