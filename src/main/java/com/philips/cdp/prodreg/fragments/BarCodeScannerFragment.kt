/*
 * Runs a camera barcode scan and turns the first decoded value into a product search that leads to
 * product registration. onCreateView inflates the view and creates a single-thread executor.
 * onActivityCreated then checks the camera permission: it starts CameraX at once, or asks for
 * permission and starts it from onRequestPermissionsResult. BarcodeAnalyzer reports to onSuccess
 * and onFailure. The first non-empty result unbinds the camera, stops the executor and searches
 * the barcode through Product.searchBarcode, whose callbacks pair the response with mProductList.
 * A match opens ProdRegRegistrationFragment. Every failure shows a dialog whose positive button
 * opens manual product selection and whose negative button clears the fragment stack.
 */
package com.philips.cdp.prodreg.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.philips.cdp.prodreg.adapter.CTNListService
import com.philips.cdp.prodreg.constants.AmplitudeEventConstant
import com.philips.cdp.prodreg.constants.AmplitudePropertiesConstant
import com.philips.cdp.prodreg.constants.AmplitudeTagConstant
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.cdp.prodreg.listener.ActionDialogButtonClickListener
import com.philips.cdp.prodreg.listener.SearchPrxProductListener
import com.philips.cdp.prodreg.register.Product
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.tagging.ProdRegTagging
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData

import prodreg.R

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import app.scan.BarcodeAnalyzer

import com.google.mlkit.vision.barcode.common.Barcode

/**
 * The fragment is its own analyzer callback, search listener and dialog listener, so every result
 * comes back to this one instance.
 */
class BarCodeScannerFragment : ProdRegBaseFragment(),
    OnSuccessListener<List<Barcode>>, OnFailureListener,
    SearchPrxProductListener, ActionDialogButtonClickListener {

    override fun getActionbarTitle(): String {
        return getString(R.string.PRG_scan_device_screen_title)
    }

    override fun getActionbarTitleResId(): Int {
        return R.string.PRG_scan_device_screen_title
    }

    private val TAG = BarCodeScannerFragment::class.java.simpleName

    /**
     * An empty list does nothing and leaves the camera bound, so later frames keep being analyzed.
     * Only barcodes[0] is searched, and a null rawValue is searched as an empty string.
     */
    override fun onSuccess(barcodes: List<Barcode>) {
        // Task completed successfully
        if (barcodes.isNotEmpty()) {

            // Stop the camera once a barcode is found
            cameraProvider?.unbindAll()

            // onDestroyView has the same guard, because it may run after this path has already
            // shut the executor down.
            if (!cameraExecutor.isShutdown) {
                cameraExecutor.shutdownNow()
            }
            searchEANBarCodeInPRX(barcodes[0].rawValue ?: "")
        }
    }

    /**
     * Shows the dialog offering manual selection or cancel; the camera stays bound while it is
     * open.
     */
    override fun onFailure(e: Exception) {
        // Task failed with an exception
        showOperationFailure(R.string.PRG_Camera_Err_Title)
        ProdRegTagging.trackInformationalErrorAction("Unfortunately, we were unable to scan the barcode. You may try again after sometime.Please select 'Proceed' to select your product manually or 'Cancel' to go back.")
    }

    /**
     * Matched in onRequestPermissionsResult; a result with any other request code goes to the
     * denied branch.
     */
    private val CAMERA_REQUEST_CODE = 1000

    private lateinit var rootView: View
    /**
     * Null until the provider future in startCamera completes; the `?.` calls make earlier uses do
     * nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Created in onCreateView. That must happen before startCamera, onSuccess or onDestroyView
     * read it, or lateinit throws.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Products handed in under "mul_prod_reg". It stays empty when no list is given, and it is
     * passed to CTNListService to pair with the search response.
     */
    private var mProductList: List<RegisteredProduct> = ArrayList()

    /**
     * The check runs here because it uses activity!!, and startCamera needs the rootView inflated
     * in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        checkIfCameraPermissionIsGranted()
    }

    /**
     * Either branch can start the camera: directly here when permission is already held, or later
     * from onRequestPermissionsResult after the user grants it.
     */
    private fun checkIfCameraPermissionIsGranted() {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            showCameraPermission()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The cast checks only that the value is a List, so a value of another type throws
        // ClassCastException; a missing key keeps the empty default.
        if (arguments != null) {
            (arguments?.getSerializable("mul_prod_reg") as MutableList<RegisteredProduct>?)?.let {
                mProductList = it
            }
        }
        rootView = inflater.inflate(R.layout.prodreg_camera_barcode, container, false)
        // Frames are analyzed one at a time on this thread, off the main thread.
        cameraExecutor = Executors.newSingleThreadExecutor()
        amplitudeTagScanInitAction()
        ProdRegTagging.trackPage(":scanYourDevice")


        return rootView
    }

    /**
     * Stops the analysis thread when the view goes; the camera use cases are bound to this
     * fragment's lifecycle, not the view's.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!cameraExecutor.isShutdown) {
            cameraExecutor.shutdownNow()
        }
    }

    /**
     * Shared by the search error callback and both no-match paths in onSearchinPrxResponse.
     */
    private fun barCodeSearchFailed() {
        showOperationFailure(R.string.PRG_Bar_Code_Search_Err_Title)
        ProdRegTagging.tagBarCodeScanFailed()
    }



    /**
     * Passes this fragment's arguments on unchanged, including the "mul_prod_reg" list it
     * received.
     */
    private fun gotoCTNListFragment() {
        val ctnListFragment = ProdRegCTNListFragment()
        ctnListFragment.arguments = arguments
        showFragment(ctnListFragment)
    }

    override fun getBackButtonState(): Boolean {
        return true
    }


    override fun getRegisteredProducts(): List<RegisteredProduct> = mProductList

    /**
     * While the activity is live and not finishing, this clears the stack, calls
     * handleCallBack(true), hides the keyboard and unregisters the listener, then returns the
     * result of clearFragmentStack. Otherwise it returns true.
     */
    override fun handleBackEvent(): Boolean {
        val activity: Activity? = activity
        if (activity != null && !activity.isFinishing) {
            val clearFragmentStack = clearFragmentStack()
            handleCallBack(true)
            hideKeyboard()
            unRegisterProdRegListener()
            return clearFragmentStack
        }
        return true
    }

    /**
     * Writes into this fragment's own arguments bundle and gives that same bundle to the next
     * fragment. As a result, "mul_prod_reg" becomes a one-item list holding the matched product.
     * "product_search" is only written when the response is non-null; otherwise any earlier value
     * stays.
     */
    private fun gotoProductRegistrationFragment(
        productSummaryResponse: PRXSearchResponseData?,
        registeredProductFromBarCodeSearchResult: RegisteredProduct
    ) {

        // AmplitudeTagging
        AmplitudeTagConstant.LAUNCH_TYPE_VALUE = AmplitudeTagConstant.BARCODE_SCAN

        // Everything below runs only for a matched product, so the scan-success tags are sent once
        // per successful lookup.
        val productRegistrationFragment = ProdRegRegistrationFragment()
        productSummaryResponse?.let {
            arguments?.putParcelable("product_search", productSummaryResponse)
        }
        val registeredProductList = arrayListOf(registeredProductFromBarCodeSearchResult)
        arguments?.putSerializable(
            "mul_prod_reg",
            registeredProductList
        )
        ProdRegTagging.tagBarCodeScanSuccess(registeredProductFromBarCodeSearchResult)
        amplitudeTagScanSuccess(registeredProductFromBarCodeSearchResult)
        productRegistrationFragment.arguments = arguments
        showFragment(productRegistrationFragment)
    }

    /**
     * Called when the barcode search fails; a null message is tagged as an empty string, and the
     * response code as its decimal text.
     */
    override fun onErrorResponse(errorMessage: String?, responseCode: Int) {
        dismissProdRegLoadingDialog()
        barCodeSearchFailed()
        ProdRegTagging.trackTechnicalErrorAction(
            errorMessage ?: "",
            responseCode.toString(),
            "fetchPRXProductWithBarcode",
            ""
        )
    }

    /**
     * Both a null response and a non-null response for which CTNListService returns no product
     * (given mProductList) end in the same failure dialog. The loading dialog is dismissed first
     * in every case.
     */
    override fun onSearchinPrxResponse(productSummaryResponse: PRXSearchResponseData?) {
        dismissProdRegLoadingDialog()
        if (productSummaryResponse != null) {
            val registeredProductFromBarCodeSearchResult =
                CTNListService().getPassedRegisteredCTNFromBarCodeSearchResult(productSummaryResponse, mProductList)
            if (registeredProductFromBarCodeSearchResult != null) {
                gotoProductRegistrationFragment(
                    productSummaryResponse,
                    registeredProductFromBarCodeSearchResult
                )
            } else {
                barCodeSearchFailed()
            }

        } else {
            barCodeSearchFailed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Permission counts as granted only when the request code matches and the first result is
        // PERMISSION_GRANTED. An empty grantResults, as when the request is interrupted, falls
        // into the denied branch.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
            ProdRegTagging.tagCameraPermissionGranted()

            // AmplitudeTagging
            AmplitudeTagConstant.amplitudeCameraPermission(AmplitudeTagConstant.ACCEPTED, AmplitudeTagConstant.SCAN_DEVICE)
            ProdRegTagging.trackAppNotification(
                "Allow app to take pictures and record video",
                "allow")
        } else {
            ProdRegTagging.tagCameraPermissionDenied()

            // AmplitudeTagging
            AmplitudeTagConstant.amplitudeCameraPermission(AmplitudeTagConstant.REJECTED, AmplitudeTagConstant.SCAN_DEVICE)
            ProdRegTagging.trackAppNotification(
                "Allow app to take pictures and record video",
                "deny")

            // Only this failure adds the PRG_settings button as the alternate choice; the other
            // failures pass none.
            showOperationFailure(
                R.string.PRG_Camera_Authorization_Err_Title,
                R.string.PRG_settings
            )
        }
    }

    /**
     * On IllegalArgumentException the check runs again, which starts the camera if permission is
     * now held, or asks again otherwise.
     */
    private fun showCameraPermission() {
        try {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        } catch (e: IllegalArgumentException) {
            checkIfCameraPermissionIsGranted()
        }

    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun startCamera() {
        // The provider arrives asynchronously; the listener runs on the main executor, which is
        // where CameraX use cases are bound.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context!!)

        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            cameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = rootView.findViewById<PreviewView>(R.id.preview_view)

            val cameraxPreview = Preview.Builder().build()
            cameraxPreview.setSurfaceProvider(preview.getSurfaceProvider())

            // KEEP_ONLY_LATEST drops frames that arrive while one is still being analyzed, so
            // analysis never builds a backlog behind the preview.
            val imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            // The analyzer receives this fragment twice and runs on cameraExecutor, which both
            // onSuccess and onDestroyView shut down.
            imageAnalysis.setAnalyzer(
                cameraExecutor,
                BarcodeAnalyzer(this, this))

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA


            // Binding to this fragment ties camera use to its lifecycle. A bind failure is only
            // printed: no scan-start tags are sent and no dialog appears.
            try {
                // Unbind use cases before rebinding
                cameraProvider?.unbindAll()
                // Bind use cases to camera
                cameraProvider?.bindToLifecycle(this, cameraSelector, cameraxPreview, imageAnalysis)
                ProdRegTagging.tagBarCodeScanStart()
                amplitudeTagScanStart()
            } catch (exc: Exception) {
                exc.printStackTrace()
            }

        }, ContextCompat.getMainExecutor(context!!))
    }

    /**
     * Shows a loading dialog that both search callbacks dismiss. The barcode is searched in the
     * B2C sector and the CARE catalog, with this fragment as the listener.
     */
    private fun searchEANBarCodeInPRX(barcode: String) {
        val message = context?.getString(R.string.PRG_Bar_Code_Search_Message) ?: ""
        showProdRegLoadingDialog(message, "bar_code_ctn_search")
        val product = Product(barcode, PrxConstants.Sector.B2C, PrxConstants.Catalog.CARE)
        product.searchBarcode(context, this)
    }


    /**
     * When no alternate button is given, -1 is sent to showActionDialog. The main buttons are
     * manual device selection and cancel, and their clicks arrive below.
     */
    private fun showOperationFailure(alertMessageID: Int, alternateButtonID: Int? = null) {
        showActionDialog(
            R.string.PRG_Alert,
            alertMessageID,
            R.string.PRG_manual_device_message,
            R.string.PRG_cancel,
            alternateButtonID ?: -1,
            "error_dialog",
            this
        )
    }

    /**
     * Opens the manual product list with the same arguments this screen received.
     */
    override fun onPositiveButtonClick() {
        gotoCTNListFragment()
    }

    override fun onNegativeButtonClick() {
        clearFragmentStack()
    }

    // Amplitude-Tagging

    fun amplitudeTagScanInitAction() {
        // Sent once per onCreateView. These three helpers call the two-argument trackEvent,
        // without the extra empty map that AmplitudeTagConstant's helpers pass.
        val amplitude = PRUiHelper.getInstance().appInfraInstance.analyticsV2
        amplitude?.trackEvent(AmplitudeEventConstant.SCREEN, HashMap<String, Any>().apply {
            put(AmplitudePropertiesConstant.NAME, AmplitudeTagConstant.SCAN_DEVICE)
        })
    }

    fun amplitudeTagScanStart() {
        // Sent from startCamera only after binding succeeds.
        val amplitude = PRUiHelper.getInstance().appInfraInstance.analyticsV2
        amplitude?.trackEvent(AmplitudeEventConstant.BARCODE_SCAN_START, HashMap<String, Any>().apply {
            put(AmplitudePropertiesConstant.CURRENT_SCREEN, AmplitudeTagConstant.SCAN_DEVICE)
        })
    }

    fun amplitudeTagScanSuccess(registeredProductFromBarCodeSearchResult: RegisteredProduct) {
        // Sent after a matched search with the product's CTN, just before the registration screen
        // opens.
        val amplitude = PRUiHelper.getInstance().appInfraInstance.analyticsV2
        amplitude?.trackEvent(AmplitudeEventConstant.BARCODE_SCAN_SUCCESS, HashMap<String, Any>().apply {
            put(AmplitudePropertiesConstant.PRODUCT_CTN, registeredProductFromBarCodeSearchResult.ctn)
            put(AmplitudePropertiesConstant.CURRENT_SCREEN, AmplitudeTagConstant.SCAN_DEVICE)
        })
    }

}
