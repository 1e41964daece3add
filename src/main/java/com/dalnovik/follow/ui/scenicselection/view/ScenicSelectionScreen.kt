/*
 * Builds the scenic-spot selection screen in Jetpack Compose and wires it to a Koin-provided
 * ScenicSelectionViewModel, which owns every action the screen triggers. On entry the screen asks
 * for location permission, and each way that flow ends calls startLocation. Disposal destroys the
 * location client. Below the top bar it stacks an orange banner, a search field bound to
 * uiState.searchQuery, a current-location row and a lazy list that shows a spinner while loading
 * plus one card per spot. Scrolling away from the first item, or back to it, clears focus and
 * hides the soft keyboard.
 */
package com.dalnovik.follow.ui.scenicselection.view

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.entity.Location
import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity
import com.dalnovik.follow.theme.BgWhiteLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.utils.rememberMultiplePermissionsRequest
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import org.koin.androidx.compose.koinViewModel

/**
 * Navigation entry point that passes no arguments, so the screen uses its default view model from
 * koinViewModel().
 */
@Composable
fun ScenicSelectionRoute() {
    ScenicSelectionScreen()
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScenicSelectionScreen(
    model: ScenicSelectionViewModel = koinViewModel()
) {
    // Read through a delegate, so every new uiState emission recomposes the parts that read
    // searchQuery, currentLocation, isLoading or scenicSpots.
    val uiState by model.uiState.collectAsState()
    model.poi.collectAsState()
    // The same list state feeds the LazyColumn and the derived scroll flag below, so the flag
    // tracks the list the user actually scrolls.
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current



    // 用于标记列表是否被用户滑动到顶部以外
    val userScrolledTopOffList by remember{
        // derivedStateOf makes readers react only when the boolean flips, not on every scroll
        // offset: index 0→1 turns it true, 1→5 keeps it true with no change, and 5→0 turns it
        // false.
        derivedStateOf {
            listState.firstVisibleItemIndex > 0
        }
    }
    // One array serves both the request helper and the system launcher, so fine and coarse
    // location are always asked for together.
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // 定位权限请求，结果回调后重新获取定位
    val (requestPermission, permissionState) =
        rememberMultiplePermissionsRequest(
            permissions = permissions,
            // This path and the system launcher's onResult both end in startLocation, so
            // location is fetched again whichever way the permission flow finishes.
            onGranted = { model.startLocation() },
            onDenied = { model.startLocation() },
        )

    // 系统权限申请
    val permissionLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
            onResult = {
                permissionState.value = permissionState.value.copy(showDialog = false)
                model.startLocation()
            }
        )

    // Keyed on showDialog, so the effect restarts each time the flag changes and launches the
    // system dialog only when it becomes true. The launcher's onResult sets it back to false,
    // which lets a later true (for example from the change-location button) launch again.
    LaunchedEffect(permissionState.value.showDialog) {
        if (permissionState.value.showDialog) {
            permissionLauncher.launch(permissions)
        }
    }

    // 在页面加载打开后立即调用获取定位权限Dialog
    LaunchedEffect(Unit) {
        // The Unit key runs this once when the screen enters composition, not on each
        // recomposition, so the permission flow starts exactly once per visit.
        requestPermission()
    }

    DisposableEffect(Unit) {
        onDispose {
            // Runs when the screen leaves composition and releases the location client that the
            // startLocation calls above set going.
            model.destroyLocationClient()
        }
    }

    // 列表滚动状态变化时收起键盘
    LaunchedEffect(userScrolledTopOffList) {
        // This also runs once on first composition, when the flag starts as false. After that it
        // runs on every flip, so scrolling down past the first item or back to the top both drop
        // focus from the search field.
        focusManager.clearFocus()
        keyboard?.hide()
    }


    // The content lambda's inner padding is applied to the Column, so the banner starts below the
    // white top bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = { model.navigateBack() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner holds no state; both buttons only forward to view model actions.
            OrangeBanner(
                onApplyClick = {
               model.onApplyNow()
               },
                onReviewClick = { model.openSettlementReview() }
            )
            Spacer(Modifier.height(16.dp))
            // This is a controlled field: each keystroke goes to onSearchQueryChange, and the text
            // shown is whatever uiState.searchQuery holds after the view model updates it.
            SearchBar(
                query = uiState.searchQuery,
                onQueryChange = model::onSearchQueryChange
            )
            Spacer(Modifier.height(16.dp))
            // The change action reruns the same permission request used on entry, so both paths
            // end in startLocation.
            CurrentLocationBar(
                location = uiState.currentLocation,
                onChangeClick = { requestPermission() }
            )
            Spacer(Modifier.height(16.dp))

            //  列表
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // This check and the spot check below are independent. If isLoading is true while
                // spots are present, the spinner item sits above the existing cards.
                if (uiState.isLoading) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .padding(vertical = 32.dp),
                            contentAlignment = Alignment.Center
                        ) { CircularProgressIndicator() }
                    }
                }

                // isNullOrEmpty guards a nullable list, and the smart cast lets items() take it
                // directly. An empty or null list adds no rows.
                if (!uiState.scenicSpots.isNullOrEmpty()) {
                    items(uiState.scenicSpots) { spot ->
                        ScenicSpotCard(spot = spot, onClick = {

                            model.onSpotSelected(spot)

                            })
                    }
                }
            }
        }
    }

    // Placed outside the Scaffold. It receives the same permissionState object whose showDialog
    // the launcher result resets.
    PermissionRequestDialogHandler(permissionState)

}

@Preview
@Composable
private fun ScenicSelectionScreenPreview() {
    ScenicSelectionScreen()
}

/**
 * Lays out a full-width row: icon, a title weighted to take the free width, then two stacked text
 * buttons. The buttons have zero horizontal padding so their text lines up with the right edge.
 */
@Composable
fun OrangeBanner(
    onApplyClick: () -> Unit,
    onReviewClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFF0E2)) // 浅橙色背景
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧图标
        Icon(
            painter = painterResource(R.drawable.ic_open_scenic),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = androidx.compose.ui.Modifier.size(20.dp)
        )

        // 文字
        Text(
            text = stringResource(R.string.scenic_banner_title),
            color = Color(0xFFFF7B00),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .padding(end = 12.dp)
        )

        // 右侧按钮
        Column(horizontalAlignment = Alignment.End) {
            TextButton(
                onClick = onApplyClick,
                colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFFF7B00)),
                contentPadding = PaddingValues(horizontal = 0.dp)
            ) {
                Text("立即申请")
            }
            TextButton(
                onClick = onReviewClick,
                colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFFF7B00)),
                contentPadding = PaddingValues(horizontal = 0.dp)
            ) {
                Text("入驻审核")
            }
        }
    }
}

/**
 * 搜索框
 */

@Composable
fun SearchBar(query: String, onQueryChange: (String) -> Unit) {
    // The border colour is transparent both focused and unfocused, so only the grey fill and the
    // cursor colour mark the field. singleLine keeps Enter from adding lines.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        placeholder = { },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            focusedContainerColor = Color(0xFFF2F4F8),
            unfocusedContainerColor = Color(0xFFF2F4F8),
            cursorColor = Primary
        )
    )
}

/**
 * Draws one clickable card for a spot. A 2dp border marks the selection, an 80dp cropped cover
 * image loads through Coil, and the name, an openStatus badge, the distance and an address read
 * from the spot's JSON location string fill the rest.
 */
@Composable
fun ScenicSpotCard(spot: Sceniclistv2Entity, onClick: () -> Unit) {

    // The border width stays at 2dp in both states and only its colour changes, so toggling
    // selection does not shift the card's layout. Selected spots get the red border, others the
    // light grey one.
    val backgroundColor = Color(if (spot.isSelected) 0xFFE74C3C else 0xFFF4F4F4)
    val borderWidth = 2.dp
    // Gson parses spot.location into a Location each time the card composes. Only its address is
    // used below.
    val loc: Location = Gson().fromJson(spot.location, Location::class.java)
    // clickable comes before border in the chain, so the whole card area, border included, reacts
    // to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .border(borderWidth, backgroundColor, RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = BgWhiteLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 缩略图
            AsyncImage(
                model = spot.coverImg,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF0F0F0))
            )

            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = spot.name,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        modifier = Modifier.weight(1f),
                        color = Color.Black
                    )

                    // Status 1 gets a red badge and status 2 a grey one. Status 3 and any other
                    // value draw nothing, so a name row with such a status has no trailing badge.
                    when (spot.openStatus) {
                        1 -> Surface(
                            color = Color(0xFFE74C3C),
                            shape = RoundedCornerShape(4.dp)
                        ) {
                        }
                        2 -> Surface(
                            color = Color(0xFFE0E0E0),
                            shape = RoundedCornerShape(4.dp)
                        ) {
                        }
                        3 -> {}
                        else -> {}
                    }
                }
                Spacer(Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Shows the distance field followed by the literal "km" suffix, as text with
                    // no number formatting.
                    Text(
                        text = "${spot.distance}km",
                        color = Color.Black,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.width(4.dp))
                    // The address is kept to one line with an ellipsis, so long addresses do not
                    // push the card taller.
                    Text(
                        text = loc.address,
                        color = TextColor999,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
fun CurrentLocationBar(
    location: String,
    onChangeClick: () -> Unit = {}
) {
    // The row is aligned left. It holds the location icon, the location text, then a tappable
    // light-blue surface.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 左边定位图标
        Icon(
            painter = painterResource(R.drawable.ic_location),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(16.dp)
        )

        Spacer(Modifier.width(4.dp))

        // 城市文字

        Text(
            text = location,
            color = Color.Black,
            fontSize = 14.sp
        )

        Spacer(Modifier.width(16.dp))

        // 切换按钮（浅蓝背景）
        Surface(
            onClick = onChangeClick,
            shape = RoundedCornerShape(4.dp),
            color = Color(0xFFEFF6FF)   // 浅蓝底色
        ){
        }
    }
}



@Preview(showBackground = true)
@Composable
fun PreviewScenicSelectionScreen() {
    // Two sample entities are built positionally. The first is selected with openStatus 1 and the
    // second is unselected with openStatus 2, so the preview shows both border colours and both
    // badge branches.
    val scenicList = listOf(
        Sceniclistv2Entity(
            "1",
            "北大科技园",
            "科技园",
            "",
            "",
            "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimage109.360doc.com%2FDownloadImg%2F2024%2F11%2F1507%2F290747782_7_20241115073814583.png&refer=http%3A%2F%2Fimage109.360doc.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1763785757&t=c40d7f06921e2b722559c63473b619d4",
            1,
            "832.12千米",
            true
        ),
        Sceniclistv2Entity(
            "2",
            "北大科技园",
            "科技园",
            "",
            "",
            "https://qcloud.dpfile.com/pc/BmbHDJqePT4cmMlrcarmi4JVme8DeXZ8fq0mbkGOWTrajGjJU-ETY23rKmmsrDEj.jpg",
            2,
            "32.12千米",
            false
        )
    )

    // Builds the same vertical order as the real screen, with fixed inputs and no view model, so
    // it renders without Koin or location access.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 橙色横幅
        OrangeBanner(
            onApplyClick = {},
            onReviewClick = {}
        )

        Spacer(Modifier.height(16.dp))

        // 搜索框
        SearchBar(
            query = "",
            onQueryChange = {}
        )

        Spacer(Modifier.height(16.dp))

        // 当前城市
        CurrentLocationBar(
            location = "那拉提 | 网红桥",

        )

        Spacer(Modifier.height(16.dp))

        // 列表
        scenicList.forEach { spot ->
            ScenicSpotCard(
                spot = spot,
                onClick = {}
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}
